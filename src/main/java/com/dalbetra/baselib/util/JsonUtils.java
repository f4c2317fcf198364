/*
 * Wraps one shared Gson instance so callers can turn JSON text into an object of a given class and
 * back.
 */
package com.dalbetra.baselib.util;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T getJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String setJson(Object object) {
        return gson.toJson(object);
    }
}
