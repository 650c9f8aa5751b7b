/*
 * Presenter for the shop and service list screen. load fetches all services on an IO thread, shows
 * a skeleton while it waits, and reports start and finish to the access listener. On success
 * applyServices fills the news, pickup, category, city search and optional extra sections from the
 * response. The cached response then backs filterCategory. The link methods pick a destination
 * screen from the operator URL list, and the tracking methods send analytics events. setView and
 * setAccessCallback must be called before load, and detach cancels the request in flight.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import app.util.AppUtils;
import app.util.Analytics;
import app.util.ErrorLogger;

import app.api.ApiService;

import analytics.ScreenViewLogger;

import app.common.Screen;

import app.listener.AccessListener;
import app.callback.NewsAndRecommendView;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.ServiceAllListItem;
import jp.zenrador.myponta.data.entity.apientity.ServiceAllResponse;
import jp.zenrador.myponta.data.entity.settingjson.OtherLink;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;

public class ShopServicePresenter extends BasePresenter {

    private final ShopServiceApi shopServiceApi;
    private final Analytics analytics;
    private final NotificationRepository notificationRepository;
    private final OpeSettingRepository opeSettingRepository;
    private final ScreenViewLogger navigator;

    /**
     * Subscription of the latest load; detach disposes it so no result arrives after the view is
     * gone.
     */
    private Disposable disposable;
    private NewsAndRecommendView view;
    private AccessListener accessCallback;
    private String referrer;
    private String backStackTitle;
    /**
     * Cached by applyServices. It is null until the first successful load, so filterCategory only
     * works after that.
     */
    ServiceAllResponse serviceAll;

    public ShopServicePresenter(
            ShopServiceApi service,
            Analytics analytics,
            NotificationRepository notificationRepository,
            OpeSettingRepository opeSettingRepository,
            ScreenViewLogger navigator
    ) {
        this.shopServiceApi = service;
        this.analytics = analytics;
        this.notificationRepository = notificationRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.navigator = navigator;
    }

    public void openLink(String url) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // URLs that AppUtils.isInAppUrl matches against the URL list setting open with
        // moveToWebBrowser; every other URL goes to moveToPontaCardWebView.
        if (AppUtils.isInAppUrl(Uri.parse(url), true, opeSettingRepository.getUrlListSetting())) {
            view.moveToWebBrowser(url);
        } else {
            view.moveToPontaCardWebView(url);
        }
    }

    public void openInBrowser(String url) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        view.moveToWebBrowser(url);
    }

    public void setAccessCallback(AccessListener callback) {
        accessCallback = callback;
    }

    public void setView(NewsAndRecommendView view) {
        this.view = view;
    }

    public void detach() {
        if (disposable != null) {
            disposable.dispose();
        }
        this.view = null;
    }

    public boolean hasValidTarget() {
        return notificationRepository.hasValidTargetScreen();
    }

    void applyServices(ServiceAllResponse response) {
        // The response is cached before the view check, so filterCategory can use it even when
        // this call throws.
        serviceAll = response;
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Keeps only services whose id is in the news list and orders them by that id's position
        // in the list. With news ids [7, 3] and services 3, 5 and 7, the result is [7, 3].
        List<ServiceAllListItem> newsBanner = serviceAll.getAllServices().stream().filter(it ->
                serviceAll.getNews().contains(it.getId())).sorted(
                Comparator
                        .comparing((ServiceAllListItem it) ->
                                serviceAll.getNews().indexOf(it.getId())
                        )
                        .thenComparing(ServiceAllListItem::getId)
        ).collect(Collectors.toList());
        // An empty news result hides the section instead of updating it with no items.
        if (newsBanner.size() > 0) {
            view.updateNews(newsBanner);
        } else {
            view.hideNews();
        }

        // Pickup banners are chosen and ordered by the pickup id list in the same way as news.
        // They are passed on even when the list is empty.
        List<ServiceAllListItem> pickupBanner = serviceAll.getAllServices().stream().filter(it ->
                serviceAll.getPickup().contains(it.getId())).sorted(
                Comparator
                        .comparing((ServiceAllListItem it) ->
                                serviceAll.getPickup().indexOf(it.getId())
                        )
                        .thenComparing(ServiceAllListItem::getId)
        ).collect(Collectors.toList());
        view.updateRecommend(pickupBanner);
        view.updateCategorySection(serviceAll.getAllServices());
        view.addCitySearch(response.getMapSearch());
        OtherLink otherLinkSetting = opeSettingRepository.getOtherLink();
        // The extra section is added only when the operator setting, its nested entry and that
        // entry's own flag all allow it.
        if (otherLinkSetting != null && otherLinkSetting.getAuPayPontaUp() != null && otherLinkSetting.getAuPayPontaUp().shouldShowAupayPontaup()) {
            view.addAuPay(otherLinkSetting.getAuPayPontaUp());
        }
        // Called last, after every section has been filled.
        view.onFinishApi();
    }

    public void load() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // accessCallback is used without a null check, so setAccessCallback must be called before
        // load.
        accessCallback.onStartAccess(true);
        view.showSkeletonScreen();
        // Work runs on the IO scheduler and results come back on the Android main thread, where
        // the view may be touched.
        disposable = shopServiceApi.fetchAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (this.view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            accessCallback.onFinishAccess(true);
                            view.hideSkeletonScreen();
                            // The skeleton is hidden before the sections are filled from the
                            // response.
                            applyServices(response);
                        },
                        throwable -> {
                            if (this.view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            accessCallback.onFinishAccess(false);
                            view.hideSkeletonScreen();
                            // On failure, no section is updated; the error goes to reportError
                            // together with the shop-all API identifier.
                            reportError(ApiService.ApiMethod.GET_SHOP_ALL, view);
                        });
    }

    public void openAupayPontaup(String url) {
        try {
            // A malformed URL is logged and the tracking event is skipped; no navigation happens
            // here.
            URL it = new URL(url);
            analytics.trackInfoDetail("PK20101", "auPAY_ponta_up", it);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
    }

    public void openShopInTown(String url) {
        analytics.trackConversion("P020300", url, "from_shop_shop_in_town");
    }

    public void trackOpenUrl(String caller, Analytics.EventDetailType eventDetailType, String url) {
        try {
            URL it = new URL(url);
            analytics.notifyUrlEvent("P020300", caller, eventDetailType.toString(), it);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
    }

    public void trackStoreService(String title) {
        // Sends the value set by setReferrer, which is null if that was never called.
        analytics.trackConversion("PK20101", title, referrer);
        navigator.logScreen(Screen.STORE_SERVICE.getScreenInfo());
    }

    public void setReferrer(String from) {
        referrer = from;
    }

    public void setBackStackTitle(String title) {
        backStackTitle = title;
    }

    public void filterCategory(boolean isChecked) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (isChecked) {
            // A checked filter keeps only services whose getCanApp is true; unchecked restores the
            // full list from the cached response.
            view.updateCategorySection(serviceAll.getAllServices().stream().filter(it -> it.getCanApp()).collect(Collectors.toList()));
        } else {
            view.updateCategorySection(serviceAll.getAllServices());
        }
    }

    public void goBack() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // With a stored title, the view returns and redraws the menu under it; otherwise it
        // returns with no title.
        if (backStackTitle != null) {
            view.moveToBackStackThenDrawMenu(backStackTitle);
        } else {
            view.moveToBackStack(null);
        }
    }

    public void openLinkWithTracking(String url) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Same routing as openLink. The screen is logged with the URL, using the browser screen
        // info or the regular shop service info to match the branch taken.
        if (AppUtils.isInAppUrl(Uri.parse(url), true, opeSettingRepository.getUrlListSetting())) {
            view.moveToWebBrowser(url);
            navigator.logScreenWithUrl(Screen.SHOP_SERVICE_BROWSER.getScreenInfo(), url);
        } else {
            view.moveToPontaCardWebView(url);
            navigator.logScreenWithUrl(Screen.SHOP_SERVICE.getScreenInfo(), url);
        }
    }
}
