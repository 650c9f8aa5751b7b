/*
 * Clears Picasso's disk image cache at most once per cache period, building a shared Picasso
 * instance the first time one is needed.
 */
package app.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

import app.api.CacheExpiry;
import app.login.PicassoCacheManager;

public abstract class PicassoInitializer {

    private static Picasso picasso;

    private static void initPicasso(Context context) {
        if (picasso != null) {
            return;
        }

        picasso = new Picasso.Builder(context).build();
    }

    /**
     * CacheTypeのキャッシュ期限が切れていれば、必要に応じてPicassoを初期化し、ディスク画像キャッシュを削除します.
     *
     * @param context コンテキスト
     * @param cacheType CacheType
     */
    public static void initForFeature(Context context, CacheExpiry.CacheType cacheType) {
        if (!CacheExpiry.isCacheExpired(context, cacheType)) {
            return;
        }

        // Any other cache type passes through with no effect.
        switch (cacheType) {
            case PICASSO_DISK_IMAGE_CACHE:
                // The expiry time is stamped before clearing, so later calls within the period
                // return early at the expiry check.
                CacheExpiry.touchDiskImageTime(context);

                if (picasso == null) {
                    initPicasso(context);
                }

                PicassoCacheManager.clearImageCache(context, picasso);
                break;
            default:
                break;
        }
    }
}
