package com.priteren.common_module.utils;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** Null for text that is not JSON of that shape, so callers test the result. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
