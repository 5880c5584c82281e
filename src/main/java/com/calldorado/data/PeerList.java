/*
 * Timestamped list of peer entries with lookup by client id and a JSON round trip, built the same
 * way as PackageList.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The other host apps of the SDK that this one has heard from, as of a time. */
public class PeerList {
    private final Date timestamp;
    private final List<PeerEntry> peers;

    public PeerList(Date timestamp, List<PeerEntry> peers) {
        this.timestamp = timestamp;
        this.peers = peers;
    }

    /**
     * Linear scan that returns the first peer with an equal clid, so with duplicates the earlier
     * entry wins. It returns null when nothing matches, which includes a null clid.
     */
    public PeerEntry findByClid(String clid) {
        for (PeerEntry peer : peers) {
            if (peer.getClid() != null && peer.getClid().equals(clid)) {
                return peer;
            }
        }
        return null;
    }

    public Date getTimestamp() { return timestamp; }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (PeerEntry peer : peers) {
            array.put(peer.toJson());
        }
        return new JSONObject().put("timestamp", timestamp.getTime()).put("peers", array);
    }

    public static PeerList fromJson(JSONObject json) {
        // No JSON object gives null, not an empty list.
        if (json == null) {
            return null;
        }
        List<PeerEntry> peers = new ArrayList<>();
        JSONArray array = json.optJSONArray("peers");
        // A missing peers array yields an empty list, and a missing timestamp reads as 0.
        for (int i = 0; array != null && i < array.length(); i++) {
            peers.add(PeerEntry.fromJson(array.optJSONObject(i)));
        }
        return new PeerList(new Date(json.optLong("timestamp")), peers);
    }
}
