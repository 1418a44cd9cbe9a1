package com.valrarix.mibai.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

    /** A top-level value as text (objects and arrays as JSON), or null when missing or unreadable. */
    public static String getJsonStr(String json, String key) {
        try {
            JsonElement e = new JsonParser().parse(json).getAsJsonObject().get(key);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A JSON array as a list of the given type (raw, so callers may assign or cast), or null when unreadable. */
    @SuppressWarnings("rawtypes")
    public static List jsonStrToList(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
