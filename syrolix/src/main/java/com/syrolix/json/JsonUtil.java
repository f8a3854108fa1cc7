package com.syrolix.json;

import org.apache.jena.atlas.json.JsonObject;
import org.apache.jena.atlas.json.JsonValue;

/**
 * Helpers for building JSON values.
 */
public class JsonUtil {

    /** A JSON object from alternating keys and values; values other than JsonValues are given as strings */
    public static JsonObject makeJson(Object... keysAndValues) {
        JsonObject obj = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            String key = keysAndValues[i].toString();
            if (value instanceof JsonValue) {
                obj.put(key, (JsonValue) value);
            } else {
                obj.put(key, String.valueOf(value));
            }
        }
        return obj;
    }
}
