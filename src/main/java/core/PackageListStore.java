/*
 * Keeps one JSON string under "packageList": get parses it into a PackageList, and set serializes
 * a list and overwrites it. Both log and swallow JSON errors. So get returns null both when
 * nothing is stored and when the data is unreadable, and a failed set leaves the old value.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.android.CdoLog;
import com.calldorado.data.PackageList;

import org.json.JSONException;
import org.json.JSONObject;

/** The stored list of the SDK's host apps on this device (preferences "cdo_packages"). */
public class PackageListStore {
    private final SharedPreferences prefs;

    public PackageListStore(Context context) {
        prefs = context.getSharedPreferences("cdo_packages", Context.MODE_PRIVATE);
    }

    public PackageList get() {
        String json = prefs.getString("packageList", null);
        try {
            return json == null ? null : PackageList.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            CdoLog.e("PackageListStore", "Unreadable package list: " + e.getMessage());
            return null;
        }
    }

    public void set(PackageList list) {
        try {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a get right after this sees the new list.
            prefs.edit().putString("packageList", list.toJson().toString()).apply();
        } catch (JSONException e) {
            CdoLog.e("PackageListStore", "Package list not stored: " + e.getMessage());
        }
    }
}
