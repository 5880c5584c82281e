/*
 * Holds a settings object and a stats object and turns them into one JSON object.
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/** What one host app tells the others in a pacemaker broadcast: its settings and stats. */
public class PacemakerData {
    private Settings settings;
    private Stats stats;

    public void setSettings(Settings settings) { this.settings = settings; }

    public void setStats(Stats stats) { this.stats = stats; }

    public static JSONObject toJson(PacemakerData data) {
        JSONObject json = new JSONObject();
        try {
            // A null part leaves its key out, because putting null on a JSONObject removes the
            // key.
            json.put("settings", data.settings != null ? data.settings.toJson() : null);
            json.put("stats", data.stats != null ? data.stats.toJson() : null);
        } catch (JSONException e) {
            // JSON errors are rethrown as unchecked exceptions, so callers need no try block.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
