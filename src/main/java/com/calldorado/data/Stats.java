/*
 * Holds the map it is given, without copying, and toJson builds a JSON object from it with one key
 * per event name.
 */
package com.calldorado.data;

import org.json.JSONObject;

import java.util.Map;

/** Counts of the stat events stored on this device, by event name. */
public class Stats {
    private final Map<String, Integer> counts;

    public Stats(Map<String, Integer> counts) {
        this.counts = counts;
    }

    public JSONObject toJson() {
        return new JSONObject(counts);
    }
}
