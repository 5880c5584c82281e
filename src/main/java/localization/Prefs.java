/*
 * Reads and writes int settings in the app's default shared preferences; apply() saves in the
 * background, so a write doesn't block the caller.
 */
package localization;

import android.content.Context;
import android.preference.PreferenceManager;

public class Prefs {

    public static int getIntegerPref(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void setIntegerPref(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
