/*
 * Drives the main partner-list screen: it forwards partner data, ad images and item taps to an
 * attached PartnerListView, sends analytics for screen display, and runs background API work for
 * app user registration, user state registration and user deletion. Network calls run on the IO
 * scheduler, and most are kept in one CompositeDisposable so that detachContract or dispose
 * cancels them. Call setContract before the view-facing methods, since several of them throw
 * IllegalStateException when no view is attached. onTargetScreen records whether the screen was
 * reached from a push or an app link, and the next onScreenShown reads those flags to choose the
 * analytics event, then resets them.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.api.CacheExpiry;

import app.api.PidEncryptor;

import app.callback.PartnerListView;

import app.common.Screen;

import app.common.ScreenTransition;

import res.ResourceIds;

import app.util.AnalyticsEventRegistry;

import app.util.AppUtils;

import app.util.CompositeAnalyticsListener;

import analytics.ScreenViewLogger;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.LMCOnlinePartnerList;
import jp.zenrador.myponta.data.entity.apientity.LMCPartnerItem;
import jp.zenrador.myponta.data.entity.apientity.UserDeleteRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public class MainPresenter extends ErrorHandlingPresenter {

    //region メンバ変数
    private final NotificationRepository notificationRepository;
    private final UserRepository userRepository;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final PontaResearchApi pontaResearchApi;
    private final CommonJsonApi commonJsonApi;
    private final CompositeAnalyticsListener tracker;
    private final ScreenViewLogger partnerListNavigator;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;
    /**
     * Attached view. It is null until setContract and again after detachContract, which is why
     * callbacks and view-facing methods test it before use.
     */
    private PartnerListView contract;
    /**
     * Holds the subscriptions of the tracked API calls; clear disposes them all but leaves the
     * container usable for later calls.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by onTargetScreen when a push notification targets this screen, then read and reset by
     * the next onScreenShown.
     */
    boolean fromPush = false;
    /**
     * Set by onTargetScreen when an app link targets this screen; while set, onScreenShown sends
     * no event of its own.
     */
    boolean fromAppLink = false;
    //endregion

    public MainPresenter(final NotificationRepository notificationRepository,
                         final UserRepository userRepository,
                         final UserStateRegisterRepository userStateRegisterRepository,
                         final UserStateRegisterApi userStateRegisterApi,
                         final PontaResearchApi pontaResearchApi,
                         final CommonJsonApi commonJsonApi,
                         final CompositeAnalyticsListener tracker,
                         final ScreenViewLogger partnerListNavigator,
                         final AppUserApi appUserApi,
                         final AppUserRepository appUserRepository) {
        this.notificationRepository = notificationRepository;
        this.userRepository = userRepository;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.pontaResearchApi = pontaResearchApi;
        this.commonJsonApi = commonJsonApi;
        this.tracker = tracker;
        this.partnerListNavigator = partnerListNavigator;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
    }

    /**
     * Cancels pending tracked requests before dropping the view, so their results are not
     * delivered after detaching.
     */
    public void detachContract() {
        if (disposables != null) {
            disposables.clear();
        }
        contract = null;
    }

    /**
     * アプリユーザーAPI実行
     *
     * @return 通信が必要だった場合true
     */
    boolean registerAppUserIfNeeded(AppUserRequest request) {
        // アプリユーザーAPI実行
        // 通信を必要とするステータスのみ許可
        if (!userRepository.getLeaveStatus().equals("1")
                && !userRepository.getLeaveStatus().equals("2")) {
            // Any leave status other than "1" or "2" returns false here, for example "0", and
            // sendAppUserIfNeeded then sends the request through its own tracked call instead.
            return false;
        }

        // ここは失敗してもユーザーに通知せず、状態を更新もせず無視する
        appUserApi.regist(request).timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(res -> {
                    // On success the send time and the encrypted PIDs from the response are saved.
                    // This subscription is not added to disposables, so detaching does not cancel
                    // it, and the 20-second timeout ends a stalled call.
                    appUserRepository.setLastSuccessTime();
                    appUserRepository.setEncPids(res);
                }, th -> {});
        // True means a request was started, not that it succeeded.
        return true;
    }

    /**
     * Sends the user deletion request only when the repository reports one is pending and a
     * request object can be built.
     */
    void deleteUserIfNeeded() {
        if (!userStateRegisterRepository.needsUserDeleteApiRequest()) {
            // 不要なので完了しているとみなす
            return;
        }
        final UserDeleteRequest request
                = userStateRegisterRepository.createUserDeleteRequest();
        if (request == null) {
            // リクエスト作成に失敗したのでリクエスト不要とみなす
            return;
        }
        disposables.add(userStateRegisterApi.delete(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // 成功したら削除完了を保存する
                    if (res.isApiSuccess()) {
                        // Completion is stored only when the response reports success, so a failed
                        // or erroring call leaves the deletion pending and a later call tries
                        // again.
                        userStateRegisterRepository.setUserDeleteComplete();
                    }
                }, ignore ->{}));
    }

    /**
     * Skipped while the user state cache is unexpired. Otherwise it fetches research member info
     * for the encrypted PID, saves its research class, and sends the user state registration built
     * from that class. On success it renews the cache time and then attempts any pending user
     * deletion.
     */
    public void registerUserState(final Context context) {
        // キャッシュの更新タイミング確認
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            return;
        }

        final String encPid = PidEncryptor.encryptPid(userRepository.getPID());
        if (AppUtils.isBlank(encPid)) {
            // PIDが取得できないのでリクエストのしようがない
            return;
        }

        // Errors from either request are ignored by the empty handler. Because the cache time is
        // touched only on success, a failed run is retried on a later call.
        disposables.add(pontaResearchApi.getGetPontaResearchMemberInfo(encPid)
                .subscribeOn(Schedulers.io())
                .flatMap(res -> {
                    if (res.getResearchClass() == null) {
                        // 調査クラスがnullの場合はユーザー状態登録APIを実行しない
                        return null;
                    }
                    // 調査クラスを保存
                    userRepository.setPontaResearchMemberStatus(res.getResearchClass());

                    // リクエスト作成＆実行
                    return userStateRegisterApi.registerUserState(
                            userStateRegisterRepository.createUserStateRegisterRequest(
                                    res.getResearchClass()
                            )
                    );
                })
                .subscribe(res -> {
                    // キャッシュの更新日時を更新
                    CacheExpiry.touchUserStateRegisterTime(context);
                    // 不要なデータを削除する
                    deleteUserIfNeeded();
                    // 失敗してもなにもしない
                }, th -> {})
        );
    }

    /**
     * 画面IDとリソースIDの対応表
     */
    private static final Map screenIdMap = new HashMap<>();
    static {
        // Only the "top" screen has a title resource, so getScreenIds returns just that key and
        // showAd ignores every other screen id.
        screenIdMap.put("top", ResourceIds.topTitle);
    }

    public Set getScreenIds() {
        // HashMap.keySet returns a view backed by the static map, not a separate set.
        return screenIdMap.keySet();
    }

    public String getEncPid() {
        return appUserRepository.getEncPid(AppUserRepository.EncPidType.ARUTANA);
    }

    public String getCurrentPoint() {
        return userRepository.getCurrentPoint();
    }

    /**
     * Chooses the analytics event from the entry route: a push arrival sends a typed event
     * labelled "from_push", a valid notification target or an app link arrival sends nothing here,
     * and any other display sends a plain param event. Both events carry the ARUTANA encrypted
     * PID.
     */
    public void onScreenShown(final String screenId) {
        // アナリティクス処理
        LinkedHashMap paramMap = new LinkedHashMap()
                {{put(AnalyticsEventRegistry.ParamName.ARUTANA_ENC_PID,
                        appUserRepository.getEncPid(AppUserRepository.EncPidType.ARUTANA));}};
        if(fromPush) {
            // 通知経由
            tracker.trackTypedEvent("P040301", screenId, "from_push", paramMap);
        } else if(notificationRepository.hasValidTargetScreen() || fromAppLink) {
            // 通知経由 or AppLink経由
        } else {
            // 通知、AppLink経由以外で表示された場合
            tracker.trackParamEvent("P040301", screenId, paramMap);
        }
        // 初期化
        fromPush = false;
        // The flags are cleared so the route applies to this one display only; the next display
        // counts as a normal one unless onTargetScreen sets them again.
        fromAppLink = false;

        // 画面表示を記録
        partnerListNavigator.logScreen(Screen.LMC_PARTNER_LIST.getScreenInfo());
    }

    public void onTargetScreen(final boolean visibleToUser,
                               final boolean isShown,
                               final String screenId) {
        // Acts only when the screen is both visible to the user and shown, and only when the
        // pending notification target is the coupon screen.
        if(visibleToUser && isShown) {
            if (notificationRepository.isTargetScreen(ScreenTransition.COUPON)) {
                if(notificationRepository.isFromAppLink()) {
                    // AppLinksからの遷移画面がこの画面だった場合
                    fromAppLink = true;
                    final LinkedHashMap paramMap = new LinkedHashMap()
                            {{put(AnalyticsEventRegistry.ParamName.ARUTANA_ENC_PID,
                                    appUserRepository.getEncPid(AppUserRepository.EncPidType.ARUTANA));}};
                    // The action name is the notification's target screen value, and the label
                    // marks the universal link route; this is the event that onScreenShown then
                    // skips.
                    tracker.trackTypedEvent(notificationRepository.getTargetScreen(),
                            screenId,
                            "from_universal_link",
                            paramMap);
                } else {
                    // PUSHからの遷移画面がこの画面だった場合
                    fromPush = true;
                }
                // Runs for both the app link and push routes, once the coupon target has matched.
                notificationRepository.clearNotificationElements();
            }
        }
    }

    public void showAd(final String currentScreenId,
                       final KoruliAdImage image) {
        // Example: "top" yields ResourceIds.topTitle and the ad is shown. Any unmapped id returns
        // before the contract check, so no exception is thrown even without a view.
        final Integer titleId = (Integer) screenIdMap.get(currentScreenId);
        if (titleId == null) {
            // 対応表にない画面では何もしない
            return;
        }
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.showAdInfo(currentScreenId, image, titleId);
    }

    public void onPartnerItemSelected(boolean isHome,
                                      boolean isOnlineParent,
                                      LMCPartnerItem lmcPartnerItem) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // A home item opens the partner in a browser; otherwise an online parent item switches to
        // the coupon tab, and any other item does nothing. When both flags are true, isHome wins.
        if (isHome) {
            contract.moveToWebBrowser(lmcPartnerItem);
        }
        else if (isOnlineParent) {
            contract.moveToCouponTab();
        }
    }

    public void showPartnerList(LMCOnlinePartnerList data) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // A null or empty partner list hides the list instead of showing an empty one; for
        // example, zero items calls hidePartnerList.
        if (data.lmcPartnerItemList == null
                || data.lmcPartnerItemList.size() < 1) {
            contract.hidePartnerList();
            return;
        }
        contract.showPartnerList(data);
    }

    public void setContract(PartnerListView partnerListView) {
        this.contract = partnerListView;
    }

    /**
     * Unlike detachContract, this keeps the view attached and only cancels pending tracked
     * requests.
     */
    public void dispose() {
        disposables.clear();
    }

    public boolean hasValidTargetScreen() {
        return notificationRepository.hasValidTargetScreen();
    }

    public void fetchCommonJson() {
        // Results arrive on the main thread. Success passes the GPA setting JSON to the view, and
        // any error tells the view the request failed.
        disposables.add(commonJsonApi.getGetCommonJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    contract.onFinishGpaSettingApiRequest(res.getGpaSettingJson());
                }, ignore -> {
                    contract.onErrorGpaSettingApiRequest();
                }));
    }

    /**
     * Ends by calling onFinishAppUser while a view is attached. This happens at once when no send
     * is needed, when the request cannot be built, or when registerAppUserIfNeeded already sent
     * it. Otherwise it happens after the tracked call completes or fails.
     */
    public void sendAppUserIfNeeded() {
        // With no view there is nobody to notify, so nothing is sent at all.
        if (disposables == null || contract == null) {
            return;
        }
        // アプリユーザーAPI実行
        if (!appUserRepository.shouldSendApi()) {
            // アプリユーザーAPIを実行しないなら終わり
            contract.onFinishAppUser();
            return;
        }
        final AppUserRequest request = appUserRepository.createRequest();
        if (request == null) {
            // リクエスト作成失敗
            contract.onFinishAppUser();
            return;
        }
        if (registerAppUserIfNeeded(request)) {
            // registerAppUserIfNeeded で送信済みなのでここでは呼ばない
            contract.onFinishAppUser();
            return;
        }
        // アプリユーザーAPI呼び出し
        disposables.add(
                appUserApi.regist(request)
                        .subscribeOn(Schedulers.io())
                        .subscribe(res -> {
                            // No observeOn is applied, so these handlers run on the IO scheduler.
                            // Success stores the send time and encrypted PIDs before notifying,
                            // and the view may have been detached by then, hence the null check.
                            appUserRepository.setLastSuccessTime();
                            appUserRepository.setEncPids(res);
                            if (contract == null) {
                                return;
                            }
                            contract.onFinishAppUser();
                        }, th -> {
                            // A failure is not retried; the view is told the step is finished
                            // either way.
                            if (contract == null) {
                                return;
                            }
                            contract.onFinishAppUser();
                        })
        );
    }
}
