/*
 * Keeps one lazily built Picasso instance, with its own LruCache and the ServerSetting.IMAGES
 * request transformer, to load URLs into ImageViews or cancel their requests. Each public method
 * builds the instance on first use from the Context it receives, so whichever call comes first
 * supplies that Context. This instance and cache are separate from those in ViewUtils.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import jp.zenrador.myponta.common.ServerSetting;

public abstract class PicassoHelper {

    private static Picasso picasso = null;
    private static LruCache memoryCache = null;

    public static void cancelImageRequest(ImageView imageView) {
        if (PicassoHelper.picasso == null) {
            // Even a cancel builds the instance when none exists, using the ImageView's context.
            initPicasso(imageView.getContext());
        }
        PicassoHelper.picasso.cancelRequest(imageView);
    }

    private static void initPicasso(Context context) {
        if (PicassoHelper.picasso != null) {
            // すでに作成済みのため何もしない
            return;
        }

        if (PicassoHelper.memoryCache == null) {
            // メモリキャッシュがまだ作成できていない場合ここで作成
            PicassoHelper.memoryCache = new LruCache(context);
        }

        // Picasso作成
        PicassoHelper.picasso = new Picasso.Builder(context)
                .memoryCache(PicassoHelper.memoryCache)
                .requestTransformer(ServerSetting.IMAGES)
                .build();
    }

    public static void loadImageWithCallback(Context context, ImageView imageView, String url, Callback callback) {
        // Null views and URLs rejected by AppUtils.isBlank are ignored, and the callback is then
        // not invoked.
        if (imageView != null && !AppUtils.isBlank(url)) {
            if (PicassoHelper.picasso == null) {
                // 初回の画像取得時にPicassoのインスタンスを作成する
                initPicasso(context);
            }

            // NO_STORE keeps responses out of the disk cache, while the memory cache still holds
            // decoded images.
            PicassoHelper.picasso
                    .load(url)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .noFade()
                    .into(imageView, callback);
        }
    }
}
