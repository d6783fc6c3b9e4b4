/*
 * One shared Gson instance turns any object into JSON text and parses JSON text into one instance
 * of the given class.
 */
package com.peldario.sdk.core.tools;

import com.google.gson.Gson;

public class GJsonHelper {
    private static final Gson gson = new Gson();

    public static String toJsonString(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T parserJsonToArrayBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
