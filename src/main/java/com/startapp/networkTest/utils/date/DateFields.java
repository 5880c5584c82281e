/*
 * A mutable holder of seven ints, all zero until filled; nothing checks their ranges.
 */
package com.startapp.networkTest.utils.date;

/** A time split into local calendar fields (month 1-12). */
public class DateFields {
    public int year, month, day, hour, minute, second, millisecond;
}
