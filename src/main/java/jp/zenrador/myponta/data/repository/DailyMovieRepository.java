/*
 * Tracks which balloon and illustration images have been shown, most recent last, and caches a
 * campaign ID with an expiry. The shown lists are stored in shared preferences as JSON arrays of
 * icon resource IDs, while callers pass and receive style resource IDs, converted through
 * BalloonType and IllustType on each write and read. The campaign ID lives only in memory:
 * setCampaignId parses an HTTP-style expiry and sets the cache limit to the first 03:00 after it
 * on device time, and isCachedCampaignIdExists reports whether that limit is still ahead.
 */
package jp.zenrador.myponta.data.repository;

import app.util.SharedPrefs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import app.common.BalloonType;
import app.common.IllustType;

public class DailyMovieRepository {
    private final Context mContext;
    /**
     * Filled by the first getInstance call; later calls reuse it and ignore their context.
     */
    private static DailyMovieRepository INSTANCE;
    /**
     * Empty until setCampaignId parses an expiry; reset by clearCachedCampaignId.
     */
    @VisibleForTesting
    String mCampaignId = "";
    /**
     * Cache limit in epoch milliseconds; 0 means none is set.
     */
    @VisibleForTesting
    long mCampaignIdCacheLimit = 0;

    public DailyMovieRepository(Context context) {
        mContext = context;
    }

    public static DailyMovieRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DailyMovieRepository(context);
        }
        return INSTANCE;
    }

    /** 表示したバルーン画像リストに追加する */
    public void addShownBalloonImage(@DrawableRes Integer red) {
        // A null resource is ignored and nothing is written.
        if (red == null) {
            return;
        }
        // A repeated image moves to the end instead of appearing twice, e.g. [A, B] plus A becomes
        // [B, A]; the list is then converted to icon resources for storage.
        LinkedList<Integer> currentRedList = addToEndOfList(getShownBalloonImages(), red);
        LinkedList<Integer> nextImageList = currentRedList
                .stream()
                .map(redInt -> BalloonType.fromStyleRes(redInt).getIconRes())
                .collect(Collectors.toCollection(LinkedList::new));
        Gson gson = new Gson();
        SharedPrefs.putStringPref(
                mContext,
                SharedPrefs.PrefKey.SHOWN_BALLOON_IMAGES,
                gson.toJson(nextImageList));
    }

    /** 表示した立ち絵画像リストに追加する */
    public void addShownIllustImage(@DrawableRes Integer red) {
        if (red == null) {
            return;
        }
        LinkedList<Integer> currentRedList = addToEndOfList(getShownIllustImages(), red);
        LinkedList<Integer> nextImageList = currentRedList
                .stream()
                .map(redInt -> IllustType.fromStyleRes(redInt).getIconRes())
                .collect(Collectors.toCollection(LinkedList::new));

        Gson gson = new Gson();
        SharedPrefs.putStringPref(
                mContext,
                SharedPrefs.PrefKey.SHOWN_ILLUST_IMAGES,
                gson.toJson(nextImageList));
    }

    /** リストから要素を削除して最後の要素として追加する */
    @DrawableRes
    @VisibleForTesting
    LinkedList<Integer> addToEndOfList(@NonNull LinkedList<Integer> nonNullRedList, @DrawableRes Integer red) {
        // remove(Object) is chosen because red is an Integer; an int argument would select
        // remove(int index).
        nonNullRedList.remove(red);
        nonNullRedList.add(red);
        return nonNullRedList;
    }

    /** 保持したキャンペーンIDとそのキャッシュ期限をクリアする */
    public void clearCachedCampaignId() {
        mCampaignId = "";
        mCampaignIdCacheLimit = 0;
    }

    /** 表示済みのバルーンと立ち絵のリストをクリアする */
    public void clearData() {
        // Writing null removes both stored lists.
        SharedPrefs.putStringPref(
                mContext,
                SharedPrefs.PrefKey.SHOWN_BALLOON_IMAGES,
                null);
        SharedPrefs.putStringPref(
                mContext,
                SharedPrefs.PrefKey.SHOWN_ILLUST_IMAGES,
                null);
    }

    public String getCampaignId() {
        return mCampaignId;
    }

    /** 表示済みのバルーンリストを取得する */
    public LinkedList<Integer> getShownBalloonImages(){
        Gson gson = new Gson();
        LinkedList<Integer> imageList = new LinkedList<Integer>();
        String json = SharedPrefs.getStringPrefOrEmpty(
                mContext,
                SharedPrefs.PrefKey.SHOWN_BALLOON_IMAGES);
        if (!TextUtils.isEmpty(json)) {
            LinkedList<Integer> imageIconList = gson.fromJson(
                    json,
                    TypeToken.getParameterized(LinkedList.class, Integer.class).getType());
            // Each stored icon resource maps back to its style resource, so callers see the same
            // IDs they passed to addShownBalloonImage.
            imageList = imageIconList
                    .stream()
                    .map(icon -> BalloonType.fromIconRes(icon).getStyleRes())
                    .collect(Collectors.toCollection(LinkedList::new));
        }
        return imageList;
    }

    /** 表示済みの立ち絵リストを取得する */
    public LinkedList<Integer> getShownIllustImages(){
        Gson gson = new Gson();
        LinkedList<Integer> imageList = new LinkedList<Integer>();
        String json = SharedPrefs.getStringPrefOrEmpty(
                mContext,
                SharedPrefs.PrefKey.SHOWN_ILLUST_IMAGES);
        if (!TextUtils.isEmpty(json)) {
            LinkedList<Integer> imageIconList = gson.fromJson(
                    json,
                    TypeToken.getParameterized(LinkedList.class, Integer.class).getType());
            // Same mapping as the balloon list, through IllustType.
            imageList = imageIconList
                    .stream()
                    .map(icon -> IllustType.fromIconRes(icon).getStyleRes())
                    .collect(Collectors.toCollection(LinkedList::new));
        }
        return imageList;
    }

    /** 保持したキャンペーンIDがキャッシュ期限内で存在するかを返す */
    public Boolean isCachedCampaignIdExists() {
        // A limit of 0 means nothing is cached; otherwise the ID counts as valid only strictly
        // before the limit.
        if (mCampaignIdCacheLimit == 0) {
            return false;
        }
        if (System.currentTimeMillis() >= mCampaignIdCacheLimit) {
            return false;
        }
        return true;
    }

    public void setCampaignId(String campaignId, String xCampaignExpire) {
        // Parses an English date of the form "EEE, dd MMM yyyy HH:mm:ss zzz" in GMT; strict
        // parsing rejects out-of-range fields.
        DateFormat formatter = new SimpleDateFormat("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        formatter.setCalendar(new GregorianCalendar());
        formatter.setLenient(false);
        Date expireDate;
        try {
            // A null or malformed expiry throws here and returns early, leaving the previous ID
            // and limit unchanged.
            expireDate = formatter.parse(xCampaignExpire);
        } catch (Exception e) {
            return;
        }
        mCampaignId = campaignId;

        // キャンペーンIDのキャッシュ期限を、期限日時以降で直近の3時に設定（デバイスの時間基準）
        Calendar cal = Calendar.getInstance();
        cal.setTime(expireDate);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // E.g. an expiry at 02:30 local time becomes 03:00 that day, while 03:00 or 15:00 moves to
        // 03:00 the next day.
        if (hour >= 3) {
            cal.add(Calendar.DATE, 1);
        }
        cal.set(Calendar.HOUR_OF_DAY, 3);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        mCampaignIdCacheLimit = cal.getTimeInMillis();
    }
}
