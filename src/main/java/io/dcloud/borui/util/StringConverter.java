/*
 * Gson adapter for String values that writes null, and the text "null", as an empty JSON string,
 * and reads a JSON primitive back as its text.
 */
package io.dcloud.borui.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A number primitive such as 5 reads back as "5".
        return json.getAsJsonPrimitive().getAsString();
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        // A null field therefore serializes as "" instead of JSON null.
        if (src == null || src.equals("null")) {
            return new JsonPrimitive("");
        } else {
            return new JsonPrimitive(src);
        }
    }

}
