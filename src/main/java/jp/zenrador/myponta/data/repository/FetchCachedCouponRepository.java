/*
 * Declares a cache of coupon API responses of type T, keyed by API method, along with the time
 * each coupon-list fragment class was last created. isNeedCreateFragment and successCreateFragment
 * let callers decide whether a fragment must be rebuilt and record that it was; the remove methods
 * clear the cache for one coupon category or all at once. The members marked for testing expose
 * the maps of access times, cached models and fragment creation times.
 */
package jp.zenrador.myponta.data.repository;

import androidx.annotation.VisibleForTesting;

import java.util.Map;

import jp.zenrador.myponta.presentation.fragment.CouponListBaseFragment;

import app.api.ApiService;

public interface FetchCachedCouponRepository<T> {

    public boolean isNeedCreateFragment(Class<? extends CouponListBaseFragment> fragmentClass);
    public void successCreateFragment(Class<? extends CouponListBaseFragment> fragmentClass);
    public void removeAllCreateTime();
    public void removeReservedCouponCache();
    public void removeAvailableCouponCache();
    public void removeTrialCouponCache();
    public void removeBonusPointCouponCache();
    public void removeUsedCouponCache();
    public void removeAllCouponCache();
    /**
     * Responses are stored and read back per ApiService.ApiMethod, so one method's entry never
     * replaces another's.
     */
    public void saveCache(ApiService.ApiMethod method, T apiResponse);
    public T loadCache(ApiService.ApiMethod method);

    @VisibleForTesting
    public void removeCache(ApiService.ApiMethod... methods);
    @VisibleForTesting
    public void clearFragmentLastCreateTime(Class<? extends CouponListBaseFragment>... fragments);
    @VisibleForTesting
    public Map<ApiService.ApiMethod, Long> getApiLastAccessTime();
    @VisibleForTesting
    public Map<ApiService.ApiMethod, Object> getCachedModel();
    @VisibleForTesting
    public boolean isCacheTargetClientType(ApiService.ApiMethod method);
    @VisibleForTesting
    public Map<Class<? extends CouponListBaseFragment>, Long> getFragmentLastCreateTime();
}
