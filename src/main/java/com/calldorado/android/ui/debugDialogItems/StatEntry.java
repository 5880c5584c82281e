/*
 * Immutable name and value pair; both are held as strings with no formatting applied.
 */
package com.calldorado.android.ui.debugDialogItems;

/** A stored stat as the debug Stats page lists it. */
public class StatEntry {
    private final String name;
    private final String value;

    public StatEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
