package com.eldaria.Karma.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Converts models to JSON and back with Gson (keys from @SerializedName).
 */
public class JsonUtil {

    private static final String TAG = JsonUtil.class.getName();
    private static final Gson GSON = new Gson();

    /**
     * Returns null when the json is null or does not fit the type.
     */
    public static Object convertJsonToModel(String json, Type type) {
        if (json == null || type == null)
            return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.e(TAG, "Unable to parse " + json, e);
            return null;
        }
    }

    public static String convertModelToJson(Object model) {
        return GSON.toJson(model);
    }
}
