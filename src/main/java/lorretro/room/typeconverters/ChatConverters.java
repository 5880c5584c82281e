/*
 * Room converters that turn a list of strings into Gson JSON text and back again.
 */
package lorretro.room.typeconverters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ChatConverters {
    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        // The anonymous TypeToken keeps the generic element type, which a plain class literal
        // would lose.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }
}
