/*
 * Lazily creates one NtpClock and hands that same instance to every caller; the synchronized
 * getter ensures only one is made. The NTP flag is a public mutable static that is true until
 * something changes it.
 */
package com.startapp.networkTest;

import com.startapp.networkTest.ntp.NtpClock;

/** Settings of the network test, and its shared clock. */
public final class NetworkTestConfig {
    private static NtpClock ntpClock;

    public static synchronized NtpClock getNtpClock() {
        if (ntpClock == null) {
            ntpClock = new NtpClock();
        }
        return ntpClock;
    }

    public static final class Sync {
        public static final class NtpSyncFlags {
            /** The clock syncs with an NTP server. */
            public static boolean NTP_SYNC_ENABLED = true;
        }
    }
}
