/*
 * Mutable address and type; toString shows them as "address (type)", with null for unset parts.
 */
package com.calldorado.data;

/** An e-mail address of a search result item. */
public class Email {
    private String address, type;

    public void setAddress(String address) { this.address = address; }

    public void setType(String type) { this.type = type; }

    @Override
    public String toString() {
        return address + " (" + type + ")";
    }
}
