/*
 * A count and a package list, with a round trip to JSON through toJson and fromJson.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** How many other host apps had their data cleared, and which. */
public class DataReportingConfig {
    private int count;
    private ArrayList<String> packages;

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public ArrayList<String> getPackages() { return packages; }

    public void setPackages(ArrayList<String> packages) { this.packages = packages; }

    public JSONObject toJson() throws JSONException {
        // A null list leaves the packages key out, because putting null on a JSONObject removes
        // that key.
        return new JSONObject().put("count", count).put("packages", packages == null ? null : new JSONArray(packages));
    }

    public static DataReportingConfig fromJson(JSONObject json) {
        DataReportingConfig config = new DataReportingConfig();
        // A missing or non-numeric count reads as 0.
        config.count = json.optInt("count");
        JSONArray array = json.optJSONArray("packages");
        // Without a packages array the list stays null rather than empty, which matches what
        // toJson writes for a null list.
        if (array != null) {
            config.packages = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                config.packages.add(array.optString(i));
            }
        }
        return config;
    }
}
