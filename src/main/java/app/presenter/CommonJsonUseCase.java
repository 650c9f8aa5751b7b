/*
 * Drives the shortcut screen through two independent streams that fetchShortcuts starts. The
 * common JSON call stores the server date and the instant win item and sets commonJsonLoaded. The
 * ShortcutController state stream sets shortcutsLoaded and redraws every category on SUCCESS, and
 * isLoaded is true only after both streams have delivered. Taps go through onShortcutSelected to
 * ShortcutController, whose Navigator callbacks become view navigation; the instant win path
 * depends on iwJsonItem from the first stream.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.ScreenViewLogger;

import app.callback.ShortcutCategoryView;
import app.common.PointCampaign;
import app.common.Screen;
import app.common.ShortcutItem;
import app.listener.AccessListener;
import app.login.IwUrlManager;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;
import app.util.ShortcutController;

import jp.zenrador.myponta.data.entity.settingjson.IWJsonItem;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;

/**
 * The all-services shortcut screen (ShortcutAllServicesFragment): lays out the stored shortcut
 * categories, reads the common JSON for the instant win URL and the server date, refreshes the
 * categories once the shortcut download has finished, and opens the tapped shortcut.
 */
public class CommonJsonUseCase extends ErrorHandlingPresenter {

    private final NotificationRepository notificationRepository;
    private final CommonJsonApi commonJsonApi;
    private final CompositeAnalyticsListener tracker;
    private final ScreenViewLogger screenViewLogger;
    private final AppUserRepository appUserRepository;
    private final ServerDateRepository serverDateRepository;
    private final ShortcutRepository shortcutRepository;
    private final ShortcutController shortcutController;
    /**
     * Holds the common JSON fetch and the controller state subscription; stop and release clear
     * both, and neither resets the loaded flags.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * detachView clears this view, but only release clears router, so the loading indicator
     * callbacks still run after detachView.
     */
    private ShortcutCategoryView view;
    private AccessListener router;
    /**
     * Null until the common JSON answers, and set back to null when the fetch fails;
     * openInstantWin treats null as having no URL.
     */
    private IWJsonItem iwJsonItem;
    /**
     * Set on success only and never reset here, so isLoaded can stay true after a later fetch
     * fails.
     */
    private boolean commonJsonLoaded;
    private boolean shortcutsLoaded;

    public CommonJsonUseCase(NotificationRepository notificationRepository, CommonJsonApi commonJsonApi,
                             CompositeAnalyticsListener tracker, ScreenViewLogger screenViewLogger,
                             AppUserRepository appUserRepository, ServerDateRepository serverDateRepository,
                             ShortcutRepository shortcutRepository, ShortcutController shortcutController) {
        this.notificationRepository = notificationRepository;
        this.commonJsonApi = commonJsonApi;
        this.tracker = tracker;
        this.screenViewLogger = screenViewLogger;
        this.appUserRepository = appUserRepository;
        this.serverDateRepository = serverDateRepository;
        this.shortcutRepository = shortcutRepository;
        this.shortcutController = shortcutController;
    }

    public void setView(ShortcutCategoryView view) {
        this.view = view;
    }

    /** The loading indicator shown while the common JSON is read. */
    public void setRouter(AccessListener router) {
        this.router = router;
    }

    /**
     * Running subscriptions are not cleared; refreshCategories checks for null, so a SUCCESS
     * arriving after detach draws nothing.
     */
    public void detachView() {
        this.view = null;
    }

    public void release() {
        // Clearing before dropping the router lets doFinally, which also runs on dispose, close
        // the loading indicator first.
        disposables.clear();
        router = null;
    }

    public void stop() {
        // Unlike release, the router is kept, so a later fetchShortcuts still drives the
        // indicator.
        disposables.clear();
    }

    public boolean isLoaded() {
        return commonJsonLoaded && shortcutsLoaded;
    }

    public void onBackPressed() {
        // requireView throws IllegalStateException when no view is attached; loadShortcuts,
        // onShortcutSelected and openInstantWin do the same.
        requireView().moveToBack();
    }

    public void logScreenView(String screenName) {
        // The screen is logged twice: once to ScreenViewLogger with its screen info and once to
        // the tracker under the caller's screen name.
        screenViewLogger.logScreen(Screen.SHORTCUT_ALL_SERVICES.getScreenInfo());
        tracker.trackScreen("PK21802", screenName);
    }

    /** Lays out the categories stored with the last shortcut download. */
    public void loadShortcuts() {
        requireView().setupRecyclerView(shortcutRepository.getShortcutDisplayItemsInShortcutAllServices());
    }

    /**
     * Reads the common JSON (instant win URL, server date) and follows the shortcut download; when
     * the download has finished, every category is refreshed from the stored settings.
     */
    public void fetchShortcuts() {
        if (router != null) {
            // Opened here and closed in doFinally whether the call succeeds, fails, times out or
            // is disposed.
            router.onStartAccess(true);
        }
        // A response slower than 20 seconds ends in the error branch, like any other failure.
        disposables.add(commonJsonApi.getGetCommonJson()
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (router != null) {
                        router.onFinishAccess(true);
                    }
                })
                .subscribe(response -> {
                    iwJsonItem = response.getIwJsonItem();
                    // The timestamp is filled only when the response carries a date; otherwise the
                    // item keeps the timeStamp it came with.
                    if (!AppUtils.isBlank(response.date)) {
                        serverDateRepository.setServerDate(response.date);
                        if (iwJsonItem != null) {
                            try {
                                // A failure reading the HTTP date leaves an empty timestamp and is
                                // logged, not rethrown, so commonJsonLoaded is still set.
                                iwJsonItem.timeStamp = String.valueOf(response.getHttpResponseDateUnixTime());
                            } catch (Exception e) {
                                iwJsonItem.timeStamp = "";
                                ErrorLogger.logException(e);
                            }
                        }
                    }
                    // Set even when the response had no date or no instant win item; only an error
                    // skips it.
                    commonJsonLoaded = true;
                }, throwable -> iwJsonItem = null));

        // Followed until disposed: every SUCCESS, not only the first, redraws all categories, and
        // an error is swallowed and ends the stream.
        disposables.add(shortcutController.getState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    if (state == ShortcutController.State.SUCCESS) {
                        shortcutsLoaded = true;
                        refreshCategories();
                    }
                }, throwable -> {}));
    }

    /**
     * Indexes follow the order that loadShortcuts laid out from the same repository list. Example:
     * three categories give updateShortcutCategory calls for 0, 1 and 2, each with that category's
     * items. Rows are only replaced, never added or removed.
     */
    void refreshCategories() {
        if (view == null) {
            return;
        }
        List<Pair<String, List<ShortcutItem>>> categories = shortcutRepository.getShortcutDisplayItemsInShortcutAllServices();
        for (int i = 0; i < categories.size(); i++) {
            view.updateShortcutCategory(i, categories.get(i).second);
        }
    }

    /**
     * Logs the tap and opens the shortcut's target. A tapped new-tag item loses its tag, and its
     * category is redrawn without it.
     */
    public void onShortcutSelected(ShortcutItem item, String screenName, Context context, int categoryIndex) {
        // The view is taken once here, so the Navigator callbacks keep using this instance even if
        // detachView runs before they fire.
        ShortcutCategoryView view = requireView();
        shortcutController.trackShortcutSelected(item, screenName, item.getText());
        shortcutController.handleShortcutClick(item, context, item.getAction(), new ShortcutController.Navigator() {
            @Override
            public void onDismiss() {
                // Re-reads the repository so the redrawn category reflects the removed tag; an
                // index past the current list size is skipped instead of failing.
                List<Pair<String, List<ShortcutItem>>> categories =
                        shortcutRepository.getShortcutDisplayItemsInShortcutAllServices();
                if (categoryIndex < categories.size()) {
                    view.updateShortcutCategory(categoryIndex, categories.get(categoryIndex).second);
                }
            }

            @Override
            public void moveToCouponTrial() {
                view.moveToCouponTrial();
            }

            /** "PK26000", the stamp card. */
            @Override
            public void moveToSettings() {
                view.moveToPontaStampCard(PointCampaign.STAMP_CARD.getUrl());
            }

            @Override
            public void moveToPontaResearch() {
                view.moveToPontaResearch(ResearchTargetPresenter.EntrySource.SHORTCUT_ALL_SERVICES);
            }

            @Override
            public void moveToDailyMovie() {
                view.moveToDailyMovie();
            }

            @Override
            public void moveToPlay(String serviceName) {
                view.moveToPlay(serviceName);
            }

            @Override
            public void moveToWebBrowser(String url) {
                view.moveToWebBrowser(url);
            }

            @Override
            public void moveToPontaCardWebView(String url) {
                view.moveToPontaCardWebView(url);
            }

            /** "P023300", the instant win: its URL from the common JSON, with the token filled in. */
            @Override
            public void moveToLogin() {
                openInstantWin(context);
            }
        });
    }

    void openInstantWin(Context context) {
        ShortcutCategoryView view = requireView();
        // Covers both a fetch that has not arrived or failed (null item) and an item without a
        // URL. Example: a timed-out fetch gives onErrorGetIWUrl(false), while a loaded JSON
        // lacking iwUrl gives true.
        if (iwJsonItem == null || AppUtils.isBlank(iwJsonItem.iwUrl)) {
            view.onErrorGetIWUrl(commonJsonLoaded);
            return;
        }
        // IwUrlManager builds the final URL from the item, timestamp included, and that same URL
        // is both logged and opened.
        String url = new IwUrlManager().encryptIwUrl(context, iwJsonItem);
        screenViewLogger.logScreenWithUrl(Screen.INSTANT_WIN.getScreenInfo(), url);
        view.moveToPontaCardWebView(url);
    }

    private ShortcutCategoryView requireView() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        return view;
    }
}
