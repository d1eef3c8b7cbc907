/*
 * Converts between JSON and objects with one shared Gson that uses StringConverter for String
 * values.
 */
package io.dcloud.borui.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(String.class, new StringConverter())
            .create();

    public static String toJsonStr(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> toList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // The top-level JSON must be an array, or getAsJsonArray throws; each element is read as
        // cls, which keeps the element type that a plain List type would lose.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static <T> T toObj(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
