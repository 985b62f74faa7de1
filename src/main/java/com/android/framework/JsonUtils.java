package com.android.framework;

import com.google.gson.Gson;

/**
 * JSON to bean binding over Gson (fields bind by name).
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Returns null when the text is null, empty or does not parse as the given class.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return GSON.fromJson(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
