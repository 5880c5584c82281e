/*
 * A peer's client id and a last-seen time; the time is the only field that can be updated in
 * place.
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Another host app of the SDK, known by its client id, and when it was last heard from. */
public class PeerEntry {
    private final String clid;
    private long lastSeen;

    public PeerEntry(String clid, long lastSeen) {
        this.clid = clid;
        this.lastSeen = lastSeen;
    }

    public String getClid() { return clid; }

    public long getLastSeen() { return lastSeen; }

    public void setLastSeen(long lastSeen) { this.lastSeen = lastSeen; }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("clid", clid).put("lastSeen", lastSeen);
    }

    static PeerEntry fromJson(JSONObject json) {
        // A missing clid stays null rather than empty, and findByClid skips such entries. A
        // missing lastSeen reads as 0.
        return new PeerEntry(json.optString("clid", null), json.optLong("lastSeen"));
    }
}
