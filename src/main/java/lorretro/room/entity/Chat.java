/*
 * Room entity for one sender, holding the name, the full message list, the last message with its
 * time, and the profile picture bytes.
 */
package lorretro.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One row per sender: the sender's name is the key, so inserting a rebuilt chat replaces the row.
 */
@Entity(tableName = "chatRooms")
public class Chat {
    @PrimaryKey
    @NonNull
    private String name = "";

    @ColumnInfo(name = "allChats")
    private List<Conversation> allMessages;

    @ColumnInfo(name = "last_message")
    private String lastMessage;

    /**
     * HomeActivity reads this as milliseconds, both to sort newest first and to show the relative
     * time.
     */
    private long time;

    /**
     * Encoded picture bytes that HomeActivity decodes with BitmapFactory; null shows the default
     * icon.
     */
    private byte[] dp;

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public List<Conversation> getAllMessages() {
        return allMessages;
    }

    public void setAllMessages(List<Conversation> allMessages) {
        this.allMessages = allMessages;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public byte[] getDp() {
        return dp;
    }

    public void setDp(byte[] dp) {
        this.dp = dp;
    }
}
