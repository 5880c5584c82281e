/*
 * Plain message record with text, a deleted flag and a time. Gson fills its private fields
 * directly, so renaming a field changes the JSON key and stops older stored rows from reading
 * back.
 */
package lorretro.room.entity;

/**
 * One message of a sender, kept as JSON inside the sender's row.
 */
public class Conversation {
    private String message;
    private boolean deleted;
    private long time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
