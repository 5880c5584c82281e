/*
 * Room database holding only the Chat table, with ConversationConverter turning each sender's
 * message list into a storable column.
 */
package lorretro.room.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import lorretro.room.dao.ChatDao;
import lorretro.room.entity.Chat;
import lorretro.room.typeconverters.ConversationConverter;

@Database(entities = {Chat.class}, version = 1, exportSchema = false)
@TypeConverters(ConversationConverter.class)
public abstract class ChatDatabase extends RoomDatabase {
    private static final String DB_NAME = "recovered_chats.db";

    public abstract ChatDao chatDao();

    public static ChatDatabase create(Context context) {
        // Builds from the application context so the database never holds on to an activity; each
        // call builds a new instance, so Repository keeps only one.
        return Room.databaseBuilder(context.getApplicationContext(), ChatDatabase.class, DB_NAME).build();
    }
}
