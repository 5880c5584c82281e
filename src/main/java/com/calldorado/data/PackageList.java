/*
 * Timestamped list of package entries with a JSON round trip; the timestamp is written as epoch
 * milliseconds.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The host apps of the SDK on this device, first the primary one, as of a time. */
public class PackageList {
    private final Date timestamp;
    /**
     * The list is kept as given, not copied, so changes to the caller's list show through.
     */
    private final List<PackageEntry> packages;

    public PackageList(Date timestamp, List<PackageEntry> packages) {
        this.timestamp = timestamp;
        this.packages = packages;
    }

    public Date getTimestamp() { return timestamp; }

    public List<PackageEntry> getPackages() { return packages; }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (PackageEntry entry : packages) {
            array.put(entry.toJson());
        }
        return new JSONObject().put("timestamp", timestamp.getTime()).put("packages", array);
    }

    public static PackageList fromJson(JSONObject json) {
        // No JSON object gives no list, so a payload without this part holds null.
        if (json == null) {
            return null;
        }
        List<PackageEntry> packages = new ArrayList<>();
        JSONArray array = json.optJSONArray("packages");
        // A missing packages array gives an empty list rather than null.
        for (int i = 0; array != null && i < array.length(); i++) {
            packages.add(PackageEntry.fromJson(array.optJSONObject(i)));
        }
        // A missing timestamp reads as 0, the epoch itself.
        return new PackageList(new Date(json.optLong("timestamp")), packages);
    }
}
