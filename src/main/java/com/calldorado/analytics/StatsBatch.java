package com.calldorado.analytics;

import java.util.List;

/** Stats taken from the store to be sent: their rows and the JSON that carries them. */
public class StatsBatch {
    private final String payload;
    final List<Long> ids;

    StatsBatch(String payload, List<Long> ids) {
        this.payload = payload;
        this.ids = ids;
    }

    public String getPayload() {
        return payload;
    }

    public int size() {
        return ids.size();
    }
}
