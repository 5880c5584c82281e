/*
 * Room converters that store a list of Conversation objects as Gson JSON text and read it back,
 * letting null pass through unchanged in both directions.
 */
package lorretro.room.typeconverters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lorretro.room.entity.Conversation;

public class ConversationConverter {

    @TypeConverter
    public String fromConversationList(List<Conversation> conversations) {
        if (conversations == null) {
            // Returning null here keeps a null list as a null column instead of the text Gson
            // would write for it.
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Conversation>>() {}.getType();
        return gson.toJson(conversations, type);
    }

    @TypeConverter
    public ArrayList<Conversation> toConversationList(String json) {
        if (json == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Conversation>>() {}.getType();
        // For a List type Gson builds an ArrayList, which the ArrayList return type relies on;
        // null input was already handled above.
        return gson.fromJson(json, type);
    }
}
