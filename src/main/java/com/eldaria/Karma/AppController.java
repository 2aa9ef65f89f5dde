package com.eldaria.Karma;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.torbevan.database.DbHelper;

/**
 * The application: keeps the shared bitmap memory cache and the legacy database helper.
 */
public class AppController extends Application {

    /**
     * Bitmaps by key, sized in kilobytes to an eighth of the heap.
     */
    public static LruCache<String, Bitmap> mMemoryCache;

    private static DbHelper mDbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        mDbHelper = new DbHelper(this);
    }

    public static DbHelper getDbHelper() {
        return mDbHelper;
    }
}
