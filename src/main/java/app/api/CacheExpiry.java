/*
 * Decides whether cached data is stale by comparing a saved timestamp with the current time
 * against a fixed duration per CacheType. Profile, member type, user state and disk image
 * timestamps are kept in SharedPrefs, so they survive restarts. The ope setting and coupon image
 * timestamps live in static fields and start at zero in every process. touch* records the current
 * time and reset* stores zero; because the check is now - savedTime >= duration, a zero time
 * always reads as expired and forces a refresh.
 */
package app.api;

import app.util.SharedPrefs;

import android.content.Context;

import java.util.Date;

public abstract class CacheExpiry {

    /**
     * Durations are in milliseconds: 600000 is 10 minutes, 604800000 is 7 days, 1800000 is 30
     * minutes and 7200000 is 2 hours.
     */
    private static long shortCacheDuration = 600000;
    private static long diskCacheDuration = 604800000;
    /**
     * In-memory epoch-millisecond timestamps. A value of 0 means never touched or reset, which the
     * checks treat as expired.
     */
    private static long couponImageTime = 0;
    private static long lmcCouponImageTime = 0;
    private static long settingCacheDuration = 1800000;
    private static long memberTypeCacheDuration = 7200000;
    private static long diskImageTime = 0;
    private static long opeSettingTime = 0;

    public enum CacheType {
        GET_PROFILE,
        GET_PROFILE_WITH_MEMBERTYPE,
        OPE_SETTING_FILE,
        PICASSO_COUPON_IMAGE_CACHE,
        PICASSO_LMC_COUPON_IMAGE_CACHE,
        PICASSO_DISK_IMAGE_CACHE,
        USER_STATE_REGISTER
    }

    public static void resetCouponImageTime() {
        couponImageTime = 0;
    }

    public static void resetDiskImageTime(Context context) {
        SharedPrefs.putLongPref(context, SharedPrefs.PrefKey.PICASSO_DISK_CACHE_TIME, 0);
    }

    public static void resetLmcCouponImageTime() {
        lmcCouponImageTime = 0;
    }

    public static void resetOpeSettingTime() {
        opeSettingTime = 0;
    }

    // Expiry check for timestamps persisted in preferences.
    public static boolean isCacheExpired(Context context, CacheType type) {
        long cacheTime;
        long duration;
        switch (type) {
            case PICASSO_DISK_IMAGE_CACHE:
                duration = diskCacheDuration;
                cacheTime = SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.PICASSO_DISK_CACHE_TIME);
                break;
            case GET_PROFILE:
                duration = shortCacheDuration;
                cacheTime = SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.GET_PROFILE_CACHE_TIME);
                break;
            case GET_PROFILE_WITH_MEMBERTYPE:
                duration = memberTypeCacheDuration;
                cacheTime = SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.GET_MEMBER_TYPE_CACHE_TIME);
                break;
            case USER_STATE_REGISTER:
                duration = shortCacheDuration;
                cacheTime = SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.USER_STATE_REGISTER_CACHE_TIME);
                break;
            default:
                cacheTime = 0;
                duration = 0;
                break;
        }
        // A saved time later than now gives a negative difference, which counts as fresh until now
        // reaches savedTime + duration.
        return new Date(System.currentTimeMillis()).getTime() - cacheTime >= duration;
    }

    // Expiry check for timestamps kept in memory.
    public static boolean isMemoryCacheExpired(CacheType type) {
        long cacheTime;
        long duration;
        switch (type) {
            case OPE_SETTING_FILE:
                duration = settingCacheDuration;
                cacheTime = opeSettingTime;
                break;
            case PICASSO_COUPON_IMAGE_CACHE:
                duration = shortCacheDuration;
                cacheTime = couponImageTime;
                break;
            case PICASSO_LMC_COUPON_IMAGE_CACHE:
                duration = shortCacheDuration;
                cacheTime = lmcCouponImageTime;
                break;
            case PICASSO_DISK_IMAGE_CACHE:
                duration = diskCacheDuration;
                cacheTime = diskImageTime;
                break;
            default:
                cacheTime = 0;
                duration = 0;
                break;
        }
        return new Date(System.currentTimeMillis()).getTime() - cacheTime >= duration;
    }

    public static void resetProfileTime(Context context) {
        SharedPrefs.putLongPref(context, SharedPrefs.PrefKey.GET_PROFILE_CACHE_TIME, 0);
    }

    public static void resetMemberTypeTime(Context context) {
        SharedPrefs.putLongPref(context, SharedPrefs.PrefKey.GET_MEMBER_TYPE_CACHE_TIME, 0);
    }

    public static void resetUserStateRegisterTime(Context context) {
        SharedPrefs.putLongPref(context, SharedPrefs.PrefKey.USER_STATE_REGISTER_CACHE_TIME, 0);
    }

    /**
     * Call this only after the setting file has actually been refreshed; calling it earlier marks
     * stale data as fresh for 30 minutes.
     */
    public static void touchOpeSettingTime() {
        opeSettingTime = new Date(System.currentTimeMillis()).getTime();
    }

    public static void touchCouponImageTime() {
        couponImageTime = new Date(System.currentTimeMillis()).getTime();
    }

    public static void touchDiskImageTime(Context context) {
        SharedPrefs.putLongPref(context, SharedPrefs.PrefKey.PICASSO_DISK_CACHE_TIME, new Date(System.currentTimeMillis()).getTime());
    }

    public static void touchLmcCouponImageTime() {
        lmcCouponImageTime = new Date(System.currentTimeMillis()).getTime();
    }

    public static void touchProfileTime(Context context) {
        SharedPrefs.putLongPref(context, SharedPrefs.PrefKey.GET_PROFILE_CACHE_TIME, new Date(System.currentTimeMillis()).getTime());
    }

    public static void touchMemberTypeTime(Context context) {
        SharedPrefs.putLongPref(context, SharedPrefs.PrefKey.GET_MEMBER_TYPE_CACHE_TIME, new Date(System.currentTimeMillis()).getTime());
    }

    public static void touchUserStateRegisterTime(Context context) {
        SharedPrefs.putLongPref(context, SharedPrefs.PrefKey.USER_STATE_REGISTER_CACHE_TIME, new Date(System.currentTimeMillis()).getTime());
    }
}
