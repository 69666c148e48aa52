package com.app.photo;

import android.content.Context;

/** Keeps the path of the photo the camera is writing, in case the picker is recreated meanwhile. */
public class PhotoPathPrefs {
    public static final String KEY_PHOTO_PATH = "photo_path";
    private static final String NAME = "photo_prefs";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
