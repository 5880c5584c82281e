/*
 * A plain record of public fields with no validation. Nothing here keeps the fields consistent
 * with each other, so whoever fills TimestampMillis must fill the strings and date fields to
 * match.
 */
package com.startapp.networkTest.data;

import com.startapp.networkTest.enums.TimeSources;

/** A time reading of the network test's clock: the time, where it came from and how far the device clock is off. */
public class TimeInfo {
    public boolean IsSynced;
    public long DeviceDriftMillis;
    public long MillisSinceLastSync;
    public long TimestampMillis;
    public TimeSources TimeSource;
    public String TimestampTableau;
    public String TimestampDateTime;
    /** The time zone's offset from UTC in hours. */
    public float TimestampOffset;
    public int year, month, day, hour, minute, second, millisecond;
}
