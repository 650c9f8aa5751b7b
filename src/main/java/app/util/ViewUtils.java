/*
 * Groups view helpers for reformatting date strings, updating the stored point, loading images,
 * laying out coupon tags, and clearing image memory caches once CacheExpiry reports them expired.
 * Image loading uses two lazily built Picasso instances. One is plain, and the other has a
 * listener that reports HTTP failures to AnalyticsLogger2. Both are given the same LruCache, so
 * clearing it empties the cache behind both; these instances are separate from those in
 * PicassoHelper.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.api.CacheExpiry;
import app.res.ResourceIds;
import jp.zenrador.myponta.common.ServerSetting;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.view.CouponTagView;

public abstract class ViewUtils {

    /**
     * Parses from with pattern_from and prints it with pattern_to. Both formats are strict, so an
     * out-of-range field such as a month of 13 fails instead of rolling over. The method logs and
     * returns null on ParseException or NullPointerException.
     */
    public static String formatDate(String from, String pattern_from, String pattern_to) {
        SimpleDateFormat format_from = new SimpleDateFormat(pattern_from);
        SimpleDateFormat format_to = new SimpleDateFormat(pattern_to);
        format_to.setLenient(false);
        format_from.setLenient(false);
        String reformattedStr = null;

        try {
            Date date = format_from.parse(from);
            reformattedStr = format_to.format(date);
        } catch (ParseException | NullPointerException e) {
            ErrorLogger.logException(e);
        }

        return reformattedStr;
    }
    /**
     * Shared by picasso and picassoWithListener and created by whichever init method runs first.
     */
    private static LruCache memoryCache = null;
    private static Picasso picasso = null;
    private static Picasso picassoWithListener = null;
    /**
     * clearImageCache clears this only when it is non-null; while it is null, the LMC branch just
     * refreshes the timestamp.
     */
    private static LruCache lmcCache = null;

    private static void initPicasso(Context context) {
        if (ViewUtils.picasso != null) {
            // すでに作成済みのため何もしない
            return;
        }

        if (ViewUtils.memoryCache == null) {
            // メモリキャッシュがまだ作成できていない場合ここで作成
            memoryCache = new LruCache(context);
        }

        // Picasso作成
        ViewUtils.picasso = new Picasso.Builder(context)
                .memoryCache(memoryCache)
                .requestTransformer(ServerSetting.IMAGES)
                .build();
    }

    /**
     * Picasso calls this instance's listener on failed loads, and handleLoadError turns the
     * failure message into a status code.
     */
    private static void initPicassoWithListener(Context context) {
        if (ViewUtils.picassoWithListener != null) {
            // すでに作成済みのため何もしない
            return;
        }

        if (ViewUtils.memoryCache == null) {
            // メモリキャッシュがまだ作成できていない場合ここで作成
            memoryCache = new LruCache(context);
        }

        // 読み込み失敗時にステータスコードをログ出力するリスナーを設定する
        ViewUtils.picassoWithListener = new Picasso.Builder(context)
                .memoryCache(memoryCache)
                .listener((picasso, uri, exception) -> handleLoadError(uri, exception))
                .requestTransformer(ServerSetting.IMAGES)
                .build();
    }

    private static void handleLoadError(Uri uri, Exception exception) {
        // Takes the first space-separated word of the message as a status code. A message starting
        // "404 " logs FILE_ERROR with 404. One starting with text is logged to ErrorLogger as a
        // NumberFormatException and dropped.
        String[] detailMessages = exception.getMessage().split(" ");
        try {
            Integer.parseInt(detailMessages[0]);
        } catch (NumberFormatException nfe) {
            ErrorLogger.logException(nfe);
            return;
        }
        int statusCode = Integer.parseInt(detailMessages[0]);
        // Only codes 400 to 599 inclusive are reported; a parsed 304, for example, is ignored.
        if (400 <= statusCode && statusCode <= 599) {
            AnalyticsLogger2.getInstance().logEvent(AnalyticsLogger2.LogEvent2.FILE_ERROR, uri, statusCode);
        }
    }

    /**
     * Flag "0" stores the point as is and "1" stores its negation, both as strings; blank or other
     * flags change nothing. Example: flag "1" with point 120 stores "-120".
     */
    public static void updatePoint(Context context, String point_flg, int point) {
        if (!AppUtils.isBlank(point_flg)) {
            UserRepository userRepository = UserRepository.getInstance(context);
            if (point_flg.equals("0")) {
                userRepository.setCurrentPoint(String.valueOf(point));
            } else if (point_flg.equals("1")) {
                userRepository.setCurrentPoint(String.valueOf(-point));
            }
        }
    }

    // 画像を読み込みImageViewに反映させる. 読み込み中はプレースホルダー画像を表示する。
    public static void loadImage(Context context, ImageView imageView, String url) {
        // Null views and blank URLs are skipped, leaving the view's current image in place.
        if (imageView != null && !AppUtils.isBlank(url)) {
            if (ViewUtils.picasso == null) {
                // 初回の画像取得時にPicassoのインスタンスを作成する
                initPicasso(context);
            }

            // Picassoで画像を取得する. NetworkPolicy.NO_STOREを指定することでファイルキャッシュに保存しない
            ViewUtils.picasso.
                    load(url).
                    networkPolicy(NetworkPolicy.NO_STORE).
                    placeholder(ResourceIds.DrawableIds.drawableLowerN).
                    noFade().
                    into(imageView);
        }
    }

    // 画像を読み込みImageViewに反映させる. プレースホルダーは表示せず、
    // 読み込みに失敗した場合はリスナーでログ出力を行う
    public static void loadImageNoPlaceholder(Context context, ImageView imageView, String url) {
        if (imageView != null && !AppUtils.isBlank(url)) {
            // Uses the listener instance, so unlike loadImage, failures on this path reach
            // handleLoadError.
            if (picassoWithListener == null) {
                // 初回の画像取得時にPicassoのインスタンスを作成する
                initPicassoWithListener(context);
            }

            ViewUtils.picassoWithListener
                    .load(url) // 画像を読み込み
                    .networkPolicy(NetworkPolicy.NO_STORE) // ファイルキャッシュに保存しない
                    .noFade() // フェードイン/アウトのアニメーション無効化
                    .into(imageView);
        }
    }

    public static void loadImageAltPlaceholder(Context context, ImageView imageView, String url) {
        if (imageView != null && !AppUtils.isBlank(url)) {
            if (ViewUtils.picasso == null) {
                // 初回の画像取得時にPicassoのインスタンスを作成する
                initPicasso(context);
            }

            // Picassoで画像を取得する.
            ViewUtils.picasso
                    .load(url) // 画像を読み込み
                    .networkPolicy(NetworkPolicy.NO_STORE) // ファイルキャッシュに保存しない
                    .placeholder(ResourceIds.DrawableIds.drawableLowerO) // 読み込み中のプレースホルダー画像
                    .noFade() // フェードイン/アウトのアニメーション無効化
                    .into(imageView);
        }
    }

    // クーポンタグをセットするメソッド
    public static void addCouponTags(Context context, List tagList, LinearLayout layout) {
        // Elements are cast to CouponTagView.TagType, so an element of another type throws
        // ClassCastException; an empty list adds nothing.
        if (tagList.size() > 0) {
            // 先頭のタグを追加
            layout.addView(new CouponTagView(context, (CouponTagView.TagType) tagList.get(0)));
            // Every tag after the first gets a 4dp start margin, spacing tags without a leading
            // gap; three tags get margins of 0, 4dp and 4dp.
            tagList.stream().skip(1).forEach(obj -> {
                CouponTagView tag = new CouponTagView(context, (CouponTagView.TagType) obj);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.setMarginStart(AppUtils.dpToPx(4.0F, context));
                layout.addView(tag, params);
            });
        }
    }

    public static void clearImageCache(CacheExpiry.CacheType cacheType) {
        if (!CacheExpiry.isMemoryCacheExpired(cacheType)) {
            // キャッシュが切れていない場合何もしない
            return;
        }

        switch (cacheType) {
            // In both branches the timestamp is refreshed before the null check, so the expiry
            // window restarts even when no cache exists yet.
            case PICASSO_COUPON_IMAGE_CACHE:
                // タイムスタンプを更新する
                CacheExpiry.touchCouponImageTime();

                if (ViewUtils.memoryCache == null) {
                    // 空の場合はなにもしない
                    return;
                }
                // This cache backs both Picasso instances, so clearing it drops every image they
                // hold, not only coupon images.
                ViewUtils.memoryCache.clear();
                break;
            case PICASSO_LMC_COUPON_IMAGE_CACHE:
                // タイムスタンプを更新する
                CacheExpiry.touchLmcCouponImageTime();

                if (ViewUtils.lmcCache == null) {
                    // 空の場合はなにもしない
                    return;
                }
                ViewUtils.lmcCache.clear();
                break;
            // Other cache types neither clear anything nor touch any timestamp.
            default:
                break;
        }
    }
}
