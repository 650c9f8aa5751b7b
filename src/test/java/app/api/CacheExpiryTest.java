/*
 * Checks how CacheExpiry decides staleness. Persisted types compare a time stored in SharedPrefs
 * with their duration, memory types compare a time kept in the process, and touch and reset start
 * or clear those times. The helper stores a time a given age in the past, so each boundary can be
 * tested one unit short of the limit and exactly at it.
 */
package app.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.api.CacheExpiry.CacheType;
import app.util.SharedPrefs;
import app.util.SharedPrefs.PrefKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheExpiryTest {

    private static final long MINUTE = 60_000;

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Stores now minus age as the cache time, so an age of 10 * MINUTE stores a time 600000 ms
     * ago, then asks whether that type counts as expired.
     */
    private boolean expiredAfter(PrefKey key, CacheType type, long age) {
        SharedPrefs.putLongPref(context, key, System.currentTimeMillis() - age);
        return CacheExpiry.isCacheExpired(context, type);
    }

    @Test
    public void persistedTimesExpireAfterTheirTypesDuration() {
        // With no stored time the profile cache counts as expired; this relies on the test context
        // starting with empty preferences.
        assertTrue(CacheExpiry.isCacheExpired(context, CacheType.GET_PROFILE));
        CacheExpiry.touchProfileTime(context);
        assertFalse(CacheExpiry.isCacheExpired(context, CacheType.GET_PROFILE));
        CacheExpiry.resetProfileTime(context);
        assertTrue(CacheExpiry.isCacheExpired(context, CacheType.GET_PROFILE));

        // Each pair pins one duration: 9 minutes fresh and 10 minutes stale gives a 10-minute
        // limit, with expiry counted at exactly the limit. By the same reading the member type
        // lasts 120 minutes and the disk image cache 7 days.
        assertFalse(expiredAfter(PrefKey.GET_PROFILE_CACHE_TIME, CacheType.GET_PROFILE, 9 * MINUTE));
        assertTrue(expiredAfter(PrefKey.GET_PROFILE_CACHE_TIME, CacheType.GET_PROFILE, 10 * MINUTE));
        assertFalse(expiredAfter(PrefKey.GET_MEMBER_TYPE_CACHE_TIME, CacheType.GET_PROFILE_WITH_MEMBERTYPE, 119 * MINUTE));
        assertTrue(expiredAfter(PrefKey.GET_MEMBER_TYPE_CACHE_TIME, CacheType.GET_PROFILE_WITH_MEMBERTYPE, 120 * MINUTE));
        assertFalse(expiredAfter(PrefKey.USER_STATE_REGISTER_CACHE_TIME, CacheType.USER_STATE_REGISTER, 9 * MINUTE));
        assertTrue(expiredAfter(PrefKey.USER_STATE_REGISTER_CACHE_TIME, CacheType.USER_STATE_REGISTER, 10 * MINUTE));
        assertFalse(expiredAfter(PrefKey.PICASSO_DISK_CACHE_TIME, CacheType.PICASSO_DISK_IMAGE_CACHE, 6 * 24 * 60 * MINUTE));
        assertTrue(expiredAfter(PrefKey.PICASSO_DISK_CACHE_TIME, CacheType.PICASSO_DISK_IMAGE_CACHE, 7 * 24 * 60 * MINUTE));

        // A type kept only in memory is always stale here.
        CacheExpiry.touchOpeSettingTime();
        assertTrue(CacheExpiry.isCacheExpired(context, CacheType.OPE_SETTING_FILE));
    }

    @Test
    public void memoryTimesExpireOnResetAndEachTypeKeepsItsOwnTime() {
        // Touching two memory types and resetting a third shows that each keeps its own time.
        CacheExpiry.touchOpeSettingTime();
        CacheExpiry.touchCouponImageTime();
        CacheExpiry.resetLmcCouponImageTime();
        assertFalse(CacheExpiry.isMemoryCacheExpired(CacheType.OPE_SETTING_FILE));
        assertFalse(CacheExpiry.isMemoryCacheExpired(CacheType.PICASSO_COUPON_IMAGE_CACHE));
        assertTrue(CacheExpiry.isMemoryCacheExpired(CacheType.PICASSO_LMC_COUPON_IMAGE_CACHE));

        // Swapping which types are touched and reset proves that a touch or reset on one type
        // leaves the others' times alone.
        CacheExpiry.touchLmcCouponImageTime();
        CacheExpiry.resetCouponImageTime();
        CacheExpiry.resetOpeSettingTime();
        assertFalse(CacheExpiry.isMemoryCacheExpired(CacheType.PICASSO_LMC_COUPON_IMAGE_CACHE));
        assertTrue(CacheExpiry.isMemoryCacheExpired(CacheType.PICASSO_COUPON_IMAGE_CACHE));
        assertTrue(CacheExpiry.isMemoryCacheExpired(CacheType.OPE_SETTING_FILE));
        // A persisted type has no memory time.
        assertTrue(CacheExpiry.isMemoryCacheExpired(CacheType.GET_PROFILE));
    }
}
