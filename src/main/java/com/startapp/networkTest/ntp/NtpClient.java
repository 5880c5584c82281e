/*
 * requestTime builds a 48-byte client packet carrying the local send time, sends it, and reads the
 * reply into the same buffer. It then combines the server's receive and transmit timestamps with
 * the local times to get the clock offset. readTimestamp and writeTimestamp convert between Java
 * milliseconds since 1970 and the NTP format of 32-bit seconds since 1900 plus a 32-bit fraction.
 * ntpTime changes only on success; a false result leaves the earlier value.
 */
package com.startapp.networkTest.ntp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import android.os.SystemClock;

/**
 * An SNTP client (RFC 4330): one request to a time server on UDP port 123. After a successful
 * request, ntpTime holds the server's time in milliseconds, corrected by half the round trip.
 * The system property "com.startapp.ntp.server" ("host" or "host:port") replaces the host asked
 * for, and a port it names replaces 123.
 */
public class NtpClient {
    public static final String SERVER_PROPERTY = "com.startapp.ntp.server";
    private static final int TIMEOUT_MS = 5000;
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    /** The server's time of the last successful request, in ms since 1970. */
    public long ntpTime;

    public boolean requestTime(String host) {
        String server = System.getProperty(SERVER_PROPERTY, host);
        int port = 123;
        // colon > 0 ignores a colon at index 0. A non-numeric port throws NumberFormatException
        // here, outside the try, so it reaches the caller instead of giving false.
        int colon = server.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(server.substring(colon + 1));
            server = server.substring(0, colon);
        }
        // try-with-resources closes the socket on every path. Any exception inside, including the
        // 5 s receive timeout, returns false.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress address = InetAddress.getByName(server);
            socket.connect(address, port);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1b; // no leap warning, version 3, mode 3 (client)
            long requestTime = System.currentTimeMillis();
            // The round trip is measured in elapsed ticks, so a wall-clock change during the wait
            // doesn't skew it. responseTime is the send wall time plus the ticks that elapsed.
            long requestTicks = SystemClock.elapsedRealtime();
            // The send time goes in the transmit field at offset 40. An SNTP server echoes it back
            // as the originate field at offset 24.
            writeTimestamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));
            // The reply overwrites the request in the same 48-byte buffer.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);
            // The low three bits hold the mode: 4 is server and 5 is broadcast. Any other mode is
            // rejected.
            int mode = buffer[0] & 0x7;
            if (mode != 4 && mode != 5) {
                return false;
            }
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            // Example: T1=1000, T2=1600, T3=1610 and T4=1210 give (600+400)/2 = 500, so ntpTime =
            // 1710. That is T3 plus half of the 200 ms spent on the network.
            long offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + offset;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
        }
        // The seconds are read as unsigned because each byte is masked with 0xff. The fraction
        // counts units of 2^-32 s, so fraction*1000/2^32 gives truncated milliseconds; for
        // example, 0x80000000 gives 500. The product stays below 2^42 and fits in a long.
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L;
    }

    private static void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + SECONDS_1900_TO_1970;
        // Example: 250 ms gives 250*2^32/1000 = 0x40000000.
        long fraction = (time % 1000) * 0x100000000L / 1000;
        // Bytes are written big-endian from the last one backwards, taking the low 8 bits at each
        // step; any bits above 32 are dropped.
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) seconds;
            buffer[offset + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
