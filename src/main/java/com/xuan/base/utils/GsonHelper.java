package com.xuan.base.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonHelper {

    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    /**
     * Parses json into the given type (e.g. a TypeToken's type for a list).
     */
    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
