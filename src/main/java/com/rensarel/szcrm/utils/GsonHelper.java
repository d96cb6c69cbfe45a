/*
 * One shared Gson instance for the app; Gson is thread-safe, so every caller can use the same one.
 */
package com.rensarel.szcrm.utils;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson 实例
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
