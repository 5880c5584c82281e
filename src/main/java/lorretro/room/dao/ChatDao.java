/*
 * Room data access for the chatRooms table, looked up by contact name: one row holds the last
 * message, time, picture and the stored conversation text. Inserts replace a conflicting row, and
 * the other calls read, update or delete by name.
 */
package lorretro.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import lorretro.room.entity.Chat;

@Dao
public interface ChatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessage(Chat chat);

    /**
     * Returns the raw stored conversation column, so the caller must parse it itself.
     */
    @Query("SELECT allChats FROM chatRooms WHERE name=:name")
    String allConversationsOfUser(String name);

    /**
     * Only four columns are selected, so every other field of the returned chats keeps its default
     * value.
     */
    @Query("SELECT name, last_message, time, dp FROM chatRooms")
    List<Chat> fetchChatRooms();

    /**
     * Room returns null for this single-object query when no row has that name.
     */
    @Query("SELECT * FROM chatRooms WHERE name=:name")
    Chat fetchChatsOfUser(String name);

    @Query("UPDATE chatRooms SET last_message=:lastMessage WHERE name=:name")
    void updateLastMessage(String lastMessage, String name);

    @Query("DELETE FROM chatRooms WHERE name=:name")
    void deleteUser(String name);

    @Query("UPDATE chatRooms SET allChats=:conversation WHERE name=:name")
    void updateConversations(String conversation, String name);
}
