package app.crypto;

/** The newest row of the call log: number, call type, duration in seconds and date. */
public final class PhoneNumberInfo {
    private final String number;
    private final int type;
    private final long duration;
    private final long date;

    public PhoneNumberInfo(String number, int type, long duration, long date) {
        this.number = number;
        this.type = type;
        this.duration = duration;
        this.date = date;
    }

    public String getNumber() { return number; }

    public int getType() { return type; }

    public long getDuration() { return duration; }

    public long getDate() { return date; }
}
