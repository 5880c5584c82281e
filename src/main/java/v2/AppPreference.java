/*
 * Stores and reads one integer under the "lang_pos" key in the app's default shared preferences,
 * committing each write synchronously and returning 0 when nothing has been saved.
 */
package v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreference {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public AppPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public void setLanguagePosition(int position) {
        editor.putInt("lang_pos", position);
        editor.commit();
    }

    public int getLanguagePosition() {
        return preferences.getInt("lang_pos", 0);
    }
}
