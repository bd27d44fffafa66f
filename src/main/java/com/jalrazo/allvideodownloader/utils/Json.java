package com.jalrazo.allvideodownloader.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one key of a JSON object. A null object, a missing key or a value of another type gives
 * null, false or 0.
 */
public class Json {

    public static JSONObject getJsonObject_FromJsonObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJsonArray_FromJsonObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    public static boolean getBoolean_FromJsonObject(JSONObject object, String key) {
        return object != null && object.optBoolean(key);
    }

    public static int getInteger_FromJsonObject(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public static String getString_FromJsonObject(JSONObject object, String key) {
        return object == null || !object.has(key) || object.isNull(key) ? null : object.optString(key);
    }
}
