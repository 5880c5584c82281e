package app.crypto;

/**
 * The state of the current call, shared by the receivers of successive broadcasts: the last call
 * state (0 idle, 1 ringing, 2 off-hook), the number, direction, timings and outcome.
 */
public final class PhoneStateData {
    private volatile int state;
    private volatile boolean blocked;
    private volatile String rawPhoneNumber;
    private volatile String normalizedPhoneNumber;
    private volatile boolean incoming;
    private volatile long callEndTime;
    private volatile long timeWhenCallWasInitiated;
    private volatile String callerName;
    private volatile long callLength;
    private volatile boolean completed;
    private volatile boolean queueActive;

    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    public boolean isBlocked() { return blocked; }

    public void setBlocked(boolean blocked) { this.blocked = blocked; }

    public String getRawPhoneNumber() { return rawPhoneNumber; }

    public void setRawPhoneNumber(String number) { rawPhoneNumber = number; }

    public String getNormalizedPhoneNumber() { return normalizedPhoneNumber; }

    public void setNormalizedPhoneNumber(String number) { normalizedPhoneNumber = number; }

    public boolean isIncoming() { return incoming; }

    public void setIncoming(boolean incoming) { this.incoming = incoming; }

    public long getCallEndTime() { return callEndTime; }

    public void setCallEndTime(long time) { callEndTime = time; }

    public long getTimeWhenCallWasInitiated() { return timeWhenCallWasInitiated; }

    public void setTimeWhenCallWasInitiated(long time) { timeWhenCallWasInitiated = time; }

    public void setCallerName(String name) { callerName = name; }

    public long getCallLength() { return callLength; }

    public void setCallLength(long length) { callLength = length; }

    public boolean isCompleted() { return completed; }

    public void setCompleted(boolean completed) { this.completed = completed; }

    public boolean isQueueActive() { return queueActive; }

    public void setQueueActive(boolean active) { queueActive = active; }

    @Override
    public String toString() {
        return "PhoneStateData{state=" + state + ", number=" + rawPhoneNumber + ", normalized=" + normalizedPhoneNumber
                + ", incoming=" + incoming + ", blocked=" + blocked + ", caller=" + callerName + ", length=" + callLength
                + ", completed=" + completed + ", initiated=" + timeWhenCallWasInitiated + ", ended=" + callEndTime + "}";
    }
}
