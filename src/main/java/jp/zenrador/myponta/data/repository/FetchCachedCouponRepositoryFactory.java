/*
 * Holds one in-memory coupon cache for the whole process. It stores the model last saved for each
 * API method, the time it was saved, and the time each coupon list fragment class was last built.
 * loadCache and saveCache only act on the six coupon list methods, and a stored model is returned
 * only while fewer than API_INTERVAL_TEN_MIN milliseconds have passed since it was saved.
 * Fragments call isNeedCreateFragment before building and successCreateFragment afterwards, so a
 * screen is rebuilt at most once per FRAGMENT_INTERVAL_TEN_MIN unless its time is cleared. Each
 * group remove method pairs the API methods it drops with the fragment classes that show them, so
 * dropping data also forces those fragments to rebuild.
 */
package jp.zenrador.myponta.data.repository;

import androidx.annotation.VisibleForTesting;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.zenrador.myponta.presentation.fragment.CouponAvailableListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointTabFragment;
import jp.zenrador.myponta.presentation.fragment.CouponListBaseFragment;
import jp.zenrador.myponta.presentation.fragment.CouponReservedListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponUsedListFragment;

import app.api.ApiService;

public class FetchCachedCouponRepositoryFactory {
    private FetchCachedCouponRepositoryFactory() {
        // NOP
    }

    /**
     * Both intervals are 10 * 1000 * 60 = 600,000 ms, which is ten minutes. They are non-final
     * package statics, so code in this package can change them at runtime, and every later check
     * reads the current value.
     */
    @VisibleForTesting
    static long FRAGMENT_INTERVAL_TEN_MIN = 10 * 1000 * 60;
    @VisibleForTesting
    static long API_INTERVAL_TEN_MIN = 10 * 1000 * 60;

    /**
     * Always returns the same single object whatever T is. The unchecked cast only changes the
     * static type, so every caller shares the same maps and must read back the model type that was
     * saved for a method.
     */
    @SuppressWarnings("unchecked")
    public static <T> FetchCachedCouponRepository<T> getInstance() {
        return (FetchCachedCouponRepository<T>)INSTANCE;
    }

    /**
     * Created once when the class initialises and never replaced, so the cached data lives as long
     * as the process.
     */
    private static final FetchCachedCouponRepository<Object> INSTANCE =
            new FetchCachedCouponRepository<Object>() {
                // Model last saved per API method. An entry stays here after it expires and is
                // only dropped by removeCache.
                private Map<ApiService.ApiMethod, Object> cachedModel = new HashMap<>();
                // Wall-clock milliseconds of the last saveCache per method. loadCache treats a
                // missing entry as no cache.
                private Map<ApiService.ApiMethod, Long> apiLastAccessTime = new HashMap<>();
                // Wall-clock milliseconds of the last successCreateFragment per fragment class.
                private Map<Class<? extends CouponListBaseFragment>, Long> fragmentLastCreateTime =
                        new HashMap<>();

                @Override
                @VisibleForTesting
                public Map<ApiService.ApiMethod, Object> getCachedModel() {
                    return cachedModel;
                }

                @Override
                @VisibleForTesting
                public Map<ApiService.ApiMethod, Long> getApiLastAccessTime() {
                    return apiLastAccessTime;
                }

                @Override
                @VisibleForTesting
                public Map<Class<? extends CouponListBaseFragment>, Long> getFragmentLastCreateTime() {
                    return fragmentLastCreateTime;
                }

                @Override
                @VisibleForTesting
                public void clearFragmentLastCreateTime(Class<? extends CouponListBaseFragment> ... classes) {
                    // HashMap.remove ignores absent keys, so clearing a class that has no recorded
                    // time does nothing.
                    for (Class<? extends CouponListBaseFragment> clazz : classes) {
                        fragmentLastCreateTime.remove(clazz);
                    }
                }

                // Returns null for non-target methods, for methods never saved or already removed,
                // and for expired entries; expired data is not deleted. Example: saved at
                // 1,000,000 ms and read at 1,599,999 gives 599,999 < 600,000, so the model is
                // returned; read at 1,600,000 gives 600,000, so the result is null. A null result
                // can also mean a null model was saved.
                @SuppressWarnings("unchecked")
                @Override
                public Object loadCache(ApiService.ApiMethod apiMethod) {
                    // キャッシュ対象か判定
                    if (!isCacheTargetClientType(apiMethod)) return null;

                    // API最終アクセス時間
                    Long apiTime = apiLastAccessTime.get(apiMethod);
                    if (apiTime == null) {
                        return null;
                    }

                    // API保持時間判定
                    Date now = new Date(System.currentTimeMillis());
                    if (now.getTime() - apiTime >= API_INTERVAL_TEN_MIN) {
                        return null;
                    }
                    return cachedModel.get(apiMethod);
                }

                // Silently ignores non-target methods. It overwrites any earlier model for the
                // method and restarts that method's ten-minute window from now.
                @Override
                public void saveCache(ApiService.ApiMethod apiMethod, Object model) {
                    // キャッシュ対象か判定
                    if (!isCacheTargetClientType(apiMethod)) return;

                    cachedModel.put(apiMethod, model);
                    apiLastAccessTime.put(apiMethod, new Date(System.currentTimeMillis()).
                            getTime());
                }

                @Override
                @VisibleForTesting
                public boolean isCacheTargetClientType(ApiService.ApiMethod apiMethod) {
                    // These six coupon list methods are the only cacheable ones; any other method
                    // bypasses both loadCache and saveCache.
                    return (apiMethod == ApiService.ApiMethod.GET_COUPON_AVAILABLE_SPECIAL_LIST ||
                            apiMethod == ApiService.ApiMethod.GET_COUPON_AVAILABLE_NORMAL_LIST||
                            apiMethod == ApiService.ApiMethod.GET_COUPON_RESERVED_LIST||
                            apiMethod == ApiService.ApiMethod.GET_COUPON_TICKETED_LIST||
                            apiMethod == ApiService.ApiMethod.GET_COUPON_USED_LIST ||
                            apiMethod == ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST);
                }

                // Clears both the model and its time, so loadCache returns null afterwards.
                // Fragment times are left alone, which is why the group methods below also call
                // clearFragmentLastCreateTime.
                @Override
                @VisibleForTesting
                public void removeCache(ApiService.ApiMethod... apiMethods) {
                    for (ApiService.ApiMethod apiMethod : apiMethods) {
                        cachedModel.remove(apiMethod);
                        apiLastAccessTime.remove(apiMethod);
                    }
                }

                @Override
                public void removeTrialCouponCache() {
                    // Drops every coupon list except the bonus point list, plus the three matching
                    // fragment times. The bonus point cache and its fragment time are kept.
                    removeCache(
                            ApiService.ApiMethod.GET_COUPON_AVAILABLE_SPECIAL_LIST,
                            ApiService.ApiMethod.GET_COUPON_AVAILABLE_NORMAL_LIST,
                            ApiService.ApiMethod.GET_COUPON_RESERVED_LIST,
                            ApiService.ApiMethod.GET_COUPON_TICKETED_LIST,
                            ApiService.ApiMethod.GET_COUPON_USED_LIST);
                    clearFragmentLastCreateTime(
                            CouponAvailableListFragment.class,
                            CouponReservedListFragment.class,
                            CouponUsedListFragment.class);
                }

                @Override
                public void removeBonusPointCouponCache() {
                    removeCache(ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST);
                    clearFragmentLastCreateTime(CouponBonusPointTabFragment.class);
                }

                @Override
                public void removeAvailableCouponCache() {
                    // The available and reserved groups each cover two API methods that back a
                    // single fragment class.
                    removeCache(ApiService.ApiMethod.GET_COUPON_AVAILABLE_SPECIAL_LIST,
                            ApiService.ApiMethod.GET_COUPON_AVAILABLE_NORMAL_LIST);
                    clearFragmentLastCreateTime(CouponAvailableListFragment.class);
                }

                @Override
                public void removeReservedCouponCache() {
                    removeCache(ApiService.ApiMethod.GET_COUPON_RESERVED_LIST,
                            ApiService.ApiMethod.GET_COUPON_TICKETED_LIST);
                    clearFragmentLastCreateTime(CouponReservedListFragment.class);
                }

                @Override
                public void removeUsedCouponCache() {
                    removeCache(ApiService.ApiMethod.GET_COUPON_USED_LIST);
                    clearFragmentLastCreateTime(CouponUsedListFragment.class);
                }

                @Override
                public void removeAllCouponCache() {
                    removeCache(
                            ApiService.ApiMethod.GET_COUPON_AVAILABLE_SPECIAL_LIST,
                            ApiService.ApiMethod.GET_COUPON_AVAILABLE_NORMAL_LIST,
                            ApiService.ApiMethod.GET_COUPON_RESERVED_LIST,
                            ApiService.ApiMethod.GET_COUPON_TICKETED_LIST,
                            ApiService.ApiMethod.GET_COUPON_USED_LIST,
                            ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST);
                    clearFragmentLastCreateTime(
                            CouponAvailableListFragment.class,
                            CouponReservedListFragment.class,
                            CouponUsedListFragment.class,
                            CouponBonusPointTabFragment.class);
                }

                @Override
                public void removeAllCreateTime() {
                    // Only forces the four fragments to rebuild. Cached API models stay and can
                    // still be served by loadCache.
                    clearFragmentLastCreateTime(
                            CouponAvailableListFragment.class,
                            CouponReservedListFragment.class,
                            CouponUsedListFragment.class,
                            CouponBonusPointTabFragment.class);
                }

                @Override
                public boolean isNeedCreateFragment(Class<? extends CouponListBaseFragment> clazz) {
                    // Returns true when the class was never recorded, was cleared, or was recorded
                    // at least 600,000 ms ago. Example: recorded at 5,000,000 ms and checked at
                    // 5,600,000 ms gives true. Checking never updates the stored time.
                    Long time = fragmentLastCreateTime.get(clazz);

                    if (time == null) {
                        return true;
                    }

                    // Fragment保持時間判定
                    Date now = new Date(System.currentTimeMillis());
                    if (now.getTime() - time >= FRAGMENT_INTERVAL_TEN_MIN) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void successCreateFragment(Class<? extends CouponListBaseFragment> clazz) {
                    // This is the only place a fragment time is set. Without this call,
                    // isNeedCreateFragment keeps returning true for the class.
                    fragmentLastCreateTime.put(clazz, new Date(System.currentTimeMillis()).
                            getTime());
                }
            };
}
