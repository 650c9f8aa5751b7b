/*
 * Clears images cached by Picasso. A JSON index of cache keys kept in shared preferences is loaded
 * once into a static map, and each key is invalidated in the given Picasso instance. Then every
 * file in the picasso-cache directory is deleted and the stored index preference is removed.
 */
package app.login;

import app.util.SharedPrefs;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public abstract class PicassoCacheManager {
    /**
     * Loaded lazily and kept for the life of the process; removing the preference does not reset
     * it.
     */
    private static HashMap cacheIndex;

    public static void clearImageCache(Context context, Picasso picasso) {
        loadCacheIndex(context);
        Set<String> keys = cacheIndex.keySet();
        for (String key : keys) {
            picasso.invalidate(key);
        }

        // すべて削除しておく
        File cacheDir = new File(context.getCacheDir().getPath() + "/picasso-cache");
        if (cacheDir.exists()) {
            for (File file : cacheDir.listFiles()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    // nops
                }
            }
        }
        SharedPrefs.removePref(context, SharedPrefs.PrefKey.IMAGE_CACHE);
    }

    private static void loadCacheIndex(Context context) {
        if (cacheIndex == null) {
            String strIndex = SharedPrefs.getStringPrefOrEmpty(context, SharedPrefs.PrefKey.IMAGE_CACHE);
            Gson gson = new Gson();
            //noinspection rawtypes
            cacheIndex = gson.fromJson(strIndex, HashMap.class);
            if (cacheIndex == null) {
                cacheIndex = new HashMap();
            }
        }
    }
}
