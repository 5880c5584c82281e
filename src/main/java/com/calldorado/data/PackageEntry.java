/*
 * Immutable pair of a package name and its Settings, written to and read from JSON by PackageList.
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/** One host app of the SDK on this device, with the settings it runs with. */
public class PackageEntry {
    private final String packageName;
    private final Settings settings;

    public PackageEntry(String packageName, Settings settings) {
        this.packageName = packageName;
        this.settings = settings;
    }

    public String getPackageName() { return packageName; }

    public Settings getSettings() { return settings; }

    JSONObject toJson() throws JSONException {
        // Settings must not be null here. fromJson ensures this, since Settings.fromJson always
        // builds an object.
        return new JSONObject().put("packageName", packageName).put("settings", settings.toJson());
    }

    static PackageEntry fromJson(JSONObject json) {
        // A missing name reads as an empty string, and missing settings read as every switch on.
        return new PackageEntry(json.optString("packageName"), Settings.fromJson(json.optJSONObject("settings")));
    }
}
