/*
 * Runs NtpClock against a local UDP server, selected through the NtpClient.SERVER_PROPERTY system
 * property. First the property names a port whose socket was just closed, so no answer arrives and
 * NtpClock must report device time, not synced. Then a minimal SNTP server whose clock is one hour
 * ahead is started, and poll keeps reading until NtpClock reports NTP as its source. tearDown
 * clears the property and closes the server, which also ends the server's thread.
 */
package com.startapp.networkTest.ntp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;

/** NtpClock reports the device clock while its NTP server doesn't answer, then NTP time. */
@RunWith(RobolectricTestRunner.class)
public class NtpClockTest {
    /**
     * An hour apart, NTP time and device time can't be confused within the tests' 300-second
     * tolerance.
     */
    private static final long SERVER_AHEAD_MS = 3600_000L;
    private DatagramSocket server;

    /** An SNTP server on 127.0.0.1 whose clock is an hour ahead of this machine's. */
    private int startServer() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address, and getLocalPort
        // later reports which one.
        server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // 48 bytes is the size of a basic SNTP packet, and the same buffer is answered in
            // place for each request.
            byte[] packet = new byte[48];
            while (!server.isClosed()) {
                try {
                    DatagramPacket request = new DatagramPacket(packet, 48);
                    server.receive(request);
                    System.arraycopy(packet, 40, packet, 24, 8); // originate = the client's transmit time
                    // Converts Unix milliseconds to NTP seconds: NTP counts from 1900, which is
                    // 2208988800 seconds before the Unix epoch, so Unix time 0 gives 2208988800.
                    long seconds = (System.currentTimeMillis() + SERVER_AHEAD_MS) / 1000 + 2208988800L;
                    for (int i = 0; i < 4; i++) {
                        // Writes the seconds big-endian into the receive timestamp (offset 32) and
                        // the transmit timestamp (offset 40), and zeroes both fraction halves, so
                        // the server's time has one-second resolution.
                        packet[32 + 3 - i] = packet[40 + 3 - i] = (byte) (seconds >> (8 * i));
                        packet[36 + i] = packet[44 + i] = 0;
                    }
                    packet[0] = 0x24; // version 4, mode 4 (server)
                    packet[1] = 1; // stratum 1
                    server.send(new DatagramPacket(packet, 48, request.getSocketAddress()));
                } catch (Exception e) {
                    // Closing the socket in tearDown makes receive throw, and returning here ends
                    // the thread.
                    return;
                }
            }
        });
        // As a daemon, a leftover server thread can't keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    @After
    public void tearDown() {
        System.clearProperty(NtpClient.SERVER_PROPERTY);
        if (server != null) {
            server.close();
        }
    }

    private TimeInfo poll(TimeSources wanted) throws InterruptedException {
        TimeInfo info = NtpClock.getTimeInfo();
        for (int i = 0; i < 100 && info.TimeSource != wanted; i++) {
            Thread.sleep(100);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(31)); // past the retry delay after a failure
            shadowOf(Looper.getMainLooper()).idle();
            info = NtpClock.getTimeInfo();
        }
        return info;
    }

    @Test
    public void deviceClockWhileServerIsDownThenNtp() throws Exception {
        // Binding and then closing a socket yields a local port with nothing listening, so queries
        // to it get no reply.
        DatagramSocket closed = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty(NtpClient.SERVER_PROPERTY, "127.0.0.1:" + closed.getLocalPort());
        closed.close();

        TimeInfo down = NtpClock.getTimeInfo();
        // The first read only starts a query. The pause and the looper drain let that query fail
        // before the second read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        down = NtpClock.getTimeInfo();
        assertEquals(TimeSources.Device, down.TimeSource);
        assertFalse(down.IsSynced);
        assertTrue(Math.abs(down.TimestampMillis - System.currentTimeMillis()) < 5000);

        System.setProperty(NtpClient.SERVER_PROPERTY, "127.0.0.1:" + startServer());
        TimeInfo synced = poll(TimeSources.NTP);
        assertEquals(TimeSources.NTP, synced.TimeSource);
        assertTrue(synced.IsSynced);
        long expected = System.currentTimeMillis() + SERVER_AHEAD_MS;
        assertTrue(synced.TimestampMillis + " vs " + expected, Math.abs(synced.TimestampMillis - expected) < 300_000);
        // Drift comes out near minus one hour because the device is behind the server, so adding
        // SERVER_AHEAD_MS brings it near zero.
        assertTrue(Math.abs(synced.DeviceDriftMillis + SERVER_AHEAD_MS) < 300_000);
        assertTrue(Math.abs(NtpClock.getTimeMillis() - synced.TimestampMillis) < 300_000);
    }
}
