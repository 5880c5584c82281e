/*
 * Three labels for the origin of a time, with no values or behaviour attached.
 */
package com.startapp.networkTest.enums;

/** Where a time comes from. */
public enum TimeSources {
    GPS, NTP, Device
}
