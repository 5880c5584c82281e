/*
 * Serializable record holding an id, a callback type, two free-text info strings and a millisecond
 * timestamp, exposed through getters and rendered as text in three ways. formatTimestamp and
 * toVerboseString show a zero timestamp as "-", while toString prints the raw number.
 */
package app.crypto;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public final class NetworkModel implements Serializable {

    private String id;
    private String callbackType;
    private String networkInfo;
    private String additionalInfo;
    /**
     * Epoch milliseconds; SimpleDateFormat.format treats a Long argument as a Date at that
     * instant, and 0 is the "not set" marker in both formatted views.
     */
    private long timestamp;


    public NetworkModel(String id, String callbackType, String networkInfo, String additionalInfo, long timestamp) {
        this.id = id;
        this.callbackType = callbackType;
        this.networkInfo = networkInfo;
        this.additionalInfo = additionalInfo;
        this.timestamp = timestamp;
    }


    public String getCallbackType() {
        return callbackType;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String formatTimestamp() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // must not be shared.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS");
        // The time is shown in the default time zone, e.g. with UTC as the default, 3723004 gives
        // "01:02:03:004".
        return timestamp == 0 ? "-" : timeFormat.format(timestamp);
    }

    @Override
    public String toString() {
        return "NetworkModel{" +
                "id='" + id + '\'' +
                ", callbackType='" + callbackType + '\'' +
                ", networkInfo='" + networkInfo + '\'' +
                ", additionalInfo='" + additionalInfo + '\'' +
                ", timestamp='" + String.valueOf(timestamp) + '\'' +
                '}';
    }

    public String toVerboseString() {
        // Five-letter fields give the full day and month names, and Z appends the zone offset such
        // as +0000.
        SimpleDateFormat timeFormat = new SimpleDateFormat("EEEEE dd MMMMM yyyy HH:mm:ss.SSSZ");

        return "NetworkModel{" +
                "id='" + id +
                ", callbackType='" + callbackType +
                ", networkInfo='" + networkInfo +
                ", additionalInfo='" + additionalInfo +
                ", timestamp='" + (timestamp == 0 ? "-" : timeFormat.format(timestamp)) +
                '}';
    }
}
