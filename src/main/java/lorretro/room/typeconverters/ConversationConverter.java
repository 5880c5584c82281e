package lorretro.room.typeconverters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lorretro.room.entity.Conversation;

public class ConversationConverter {

    /**
     * Null maps to a null column, not the JSON text "null", and toConversationList maps it back to
     * null.
     */
    @TypeConverter
    public String fromConversationList(List<Conversation> countryLang) {
        if (countryLang == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Conversation>>() {}.getType();
        String json = gson.toJson(countryLang, type);
        return json;
    }

    /**
     * The result is assigned to an ArrayList. This relies on Gson building an ArrayList when asked
     * for a List type.
     */
    @TypeConverter
    public ArrayList<Conversation> toConversationList(String countryLangString) {
        if (countryLangString == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Conversation>>() {}.getType();
        ArrayList<Conversation> countryLang = gson.fromJson(countryLangString, type);
        return countryLang;
    }
}
