/*
 * Six boolean switches indexed in parallel with KEYS, read from and written to JSON under those
 * key names.
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's caller-ID settings, as stored and as sent to the other host apps: which call
 * outcomes get an aftercall, whether the in-call overlay (WIC) shows, and whether contacts get
 * them too. A key missing from the JSON means on.
 */
public class Settings {
    /**
     * Order matters: the getters read values by position, so inserting a key shifts which switch
     * each getter returns.
     */
    private static final String[] KEYS = {"wic", "missedCall", "completedCall", "noAnswer", "unknownCaller", "contacts"};
    /**
     * Java fills the array with false, so a Settings made with new instead of fromJson has every
     * switch off.
     */
    private final boolean[] values = new boolean[KEYS.length];

    public static Settings fromJson(JSONObject json) {
        Settings settings = new Settings();
        for (int i = 0; i < KEYS.length; i++) {
            // A null object turns all six switches on. For example, {"wic":false} gives wic off
            // and the other five on.
            settings.values[i] = json == null || json.optBoolean(KEYS[i], true);
        }
        return settings;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < KEYS.length; i++) {
                json.put(KEYS[i], values[i]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public boolean isWic() { return values[0]; }

    public boolean isMissedCall() { return values[1]; }

    public boolean isCompletedCall() { return values[2]; }

    public boolean isNoAnswer() { return values[3]; }

    public boolean isUnknownCaller() { return values[4]; }

    public boolean isContacts() { return values[5]; }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
