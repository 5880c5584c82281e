/*
 * Mutable number and type; toString shows them as "number (type)", with null for unset parts.
 */
package com.calldorado.data;

/** A phone number of a search result item. */
public class Phone {
    private String number, type;

    public String getNumber() { return number; }

    public void setNumber(String number) { this.number = number; }

    public void setType(String type) { this.type = type; }

    @Override
    public String toString() {
        return number + " (" + type + ")";
    }
}
