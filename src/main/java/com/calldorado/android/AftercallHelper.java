/*
 * Holds one phone number in a volatile field that any thread can write with prepare and read back.
 * A new prepare overwrites the last number.
 */
package com.calldorado.android;

/** Remembers the number of the call in progress, for the aftercall screen that follows it. */
public class AftercallHelper {
    private volatile String preparedNumber;

    public void prepare(String number) {
        preparedNumber = number;
    }

    public String getPreparedNumber() {
        return preparedNumber;
    }
}
