/*
 * Read-only result of parsing received JSON; the parsing itself is done by PackageList and
 * PeerList.
 */
package com.calldorado.data;

import org.json.JSONObject;

/** What a received pacemaker broadcast carries: the sender's package list and peer list. */
public class PacemakerPayload {
    private PackageList packageList;
    private PeerList peerList;

    public static PacemakerPayload fromJson(JSONObject json) {
        PacemakerPayload payload = new PacemakerPayload();
        // A missing or non-object part makes that part's fromJson return null, so either getter
        // can return null.
        payload.packageList = PackageList.fromJson(json.optJSONObject("packageList"));
        payload.peerList = PeerList.fromJson(json.optJSONObject("peerList"));
        return payload;
    }

    public PackageList getPackageList() { return packageList; }

    public PeerList getPeerList() { return peerList; }
}
