/*
 * Immutable holder of one sync id string, set once by the constructor and only read after that.
 */
package com.calldorado.data;

/** The Google backend sync set up for this account; id "0" means none. */
public class SyncSettings {
    private final String syncId;

    public SyncSettings(String syncId) {
        this.syncId = syncId;
    }

    public String getSyncId() {
        return syncId;
    }
}
