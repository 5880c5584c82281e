/*
 * Immutable pair of a display name and the number it was looked up by; either one may be null.
 */
package com.calldorado.android.contact;

/** A phone book entry matched to a number. */
public class Contact {
    private final String name;
    private final String number;

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
