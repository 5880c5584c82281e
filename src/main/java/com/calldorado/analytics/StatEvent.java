package com.calldorado.analytics;

/** One stat: its name, when it happened, where it came from, and its value (a count). */
public class StatEvent {
    final String name;
    final long time;
    final String source;
    final String value;

    public StatEvent(String name, long time, String source, String value) {
        this.name = name;
        this.time = time;
        this.source = source;
        this.value = value;
    }
}
