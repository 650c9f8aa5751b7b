/*
 * Presenter behind a back-stack web view. It keeps the current URL, navigation flags, the view and
 * the access listener, and forwards back and reload requests to the view. For korea barcode URLs
 * it zips two asynchronous lookups, server time and an encrypted id (fetching the profile when
 * none is stored), builds a token from them and loads the URL with that token added. It also
 * checks URLs against the configured list, reports universal-link arrivals and barcode screen
 * views to analytics, and cancels outstanding requests on destroy. Methods that reach the view or
 * listener throw IllegalStateException when that reference is unset.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import analytics.ScreenViewLogger;

import app.api.CacheExpiry;
import app.callback.BackStackWebView;
import app.common.Screen;
import app.common.ScreenTransition;
import app.login.LoginHelper;
import app.login.ShortcutConfig;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.DebugLog;
import app.util.ErrorLogger;
import app.util.TokenGenerator;
import app.util.UserDataHelper;

import io.reactivex.Observable;



import app.listener.AccessListener;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.GetServerTimeApi;

/**
 * プレゼンタークラス
 * Activityとデータリポジトリ間の情報を透過する
 */
public class WebPresenter extends BasePresenter {

    private BackStackWebView contract;
    private AccessListener accessListener;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts as true and is only stored and returned here.
     */
    private boolean canNavigate = true;
    private boolean switching;
    private final NotificationRepository notificationRepository;
    private final UserRepository userRepository;
    private final OpeSettingRepository opeSettingRepository;
    /**
     * Page that reloadWebView loads; it is null until setUrl is called.
     */
    private String url;
    /**
     * Chooses between the two back-stack moves in goBack.
     */
    private boolean drawMenuOnBack;
    private final CompositeAnalyticsListener navigator;
    private final GetServerTimeApi serverTimeApi;
    private final Context context;
    private final ScreenViewLogger barcodeTracker;
    /**
     * Set through setPendingBarcode for barcode URLs and cleared once the tokenized page is
     * loaded; while it is true, sendKoreaBarcodeLog logs nothing.
     */
    boolean pendingBarcode = false;
    private final GetProfileApi profileApi;
    private final AppUserRepository appUserRepository;

    public WebPresenter(NotificationRepository notificationRepository,
                        UserRepository userRepository, OpeSettingRepository opeSettingRepository,
                        CompositeAnalyticsListener navigator, GetServerTimeApi serverTimeApi,
                        Context context, ScreenViewLogger barcodeTracker, GetProfileApi profileApi,
                        AppUserRepository appUserRepository) {
        this.notificationRepository = notificationRepository;
        this.userRepository = userRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.navigator = navigator;
        this.serverTimeApi = serverTimeApi;
        this.context = context;
        this.barcodeTracker = barcodeTracker;
        this.profileApi = profileApi;
        this.appUserRepository = appUserRepository;
    }

    public void reloadWebView() {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        contract.loadWebView(url);
    }

    /**
     * zip waits for one value from each source. Both sources emit a fallback instead of failing (0
     * for the time, an empty string for the id), so lookup failures still produce a pair. A null
     * token becomes an empty string, which leaves the URL unchanged.
     */
    void moveToKoreaBarcode(Uri uri) {
        DebugLog.log(this.getClass().getSimpleName(), "moveToKoreaBarcode uri=" + uri);

        if (accessListener == null) {
            throw new IllegalStateException("mAccessListener"+ "が" + "null" + "になっています");
        }

        accessListener.onStartAccess(true);
        disposables.add(
                Observable.zip(fetchServerTime(), fetchIwEncPid(),
                        (time, iwEncPid) ->
                        {
                            String token = TokenGenerator.createToken(context, (String) iwEncPid, opeSettingRepository.getIwChannel(), (Long) time);
                            if (token!= null) {
                                return token;
                            }
                            return"";
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((token) -> {
                            // For example, a token abc adds a token=abc query parameter, encoded
                            // by the Uri builder.
                            String webTargetURl = uri.toString();
                            if(!AppUtils.isBlank((String) token)) {
                                webTargetURl = uri.buildUpon().appendQueryParameter("token", (String) token).build().toString();
                            }
                            if (this.contract == null) {
                                throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
                            }
                            // Clearing the flag lets sendKoreaBarcodeLog record later barcode page
                            // loads.
                            this.pendingBarcode = false;
                            this.contract.loadWebView(webTargetURl);
                        }));
    }

    /**
     * Returns true only when it has taken over loading the URI with a token.
     */
    public boolean openKoreaBarcodeIfMatch(Uri uri) {
        if (isKoreaBarcodeUri(uri)) {
            moveToKoreaBarcode(uri);
            return true;
        }
        return false;
    }

    public void sendKoreaBarcodeLog(String url, String label) {
        // 空や韓国バーコード画面からの遷移の場合はログ送信しない。
        if (AppUtils.isBlank(url) || pendingBarcode) {
            return;
        }
        Screen screen;
        // Only the use and save barcode paths map to screens; any other URL logs nothing.
        if (url.startsWith("https://app.loyalty.example/global/korea/use/")) {
            screen = Screen.KOREA_BARCODE_USE;
        } else if (url.startsWith("https://app.loyalty.example/global/korea/save/")) {
            screen = Screen.KOREA_BARCODE_STORE;
        } else {
            return;
        }
        // Sends an event with the screen's action and the given label, then records the screen
        // view.
        navigator.trackSubmit(screen.getScreenInfo().getAction(), label);
        barcodeTracker.logScreen(screen.getScreenInfo());
    }

    public void setFromAppLink(Uri url) {
        notificationRepository.setFromAppLink(url);
    }

    public void setCanNavigate(boolean canNavigate) {
        this.canNavigate = canNavigate;
    }

    public void setDrawMenuOnBack(boolean drawMenuOnBack) {
        this.drawMenuOnBack = drawMenuOnBack;
    }

    /**
     * 韓国バーコード URL の場合のみ pending 状態を設定する。
     */
    public void setPendingBarcode(String url, boolean target) {
        // Blank and non-barcode URLs are ignored, so the flag changes only for barcode pages.
        if (AppUtils.isBlank(url) || !isKoreaBarcodeUri(Uri.parse(url))) return;
        pendingBarcode = target;
    }

    public void setSwitching(boolean switching) {
        this.switching = switching;
    }

    public boolean getCanNavigate() {
        return canNavigate;
    }

    public boolean getSwitching() {
        return switching;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUrlInList(String url) {
        // Passes the current login state and the configured URL list to the check.
        return AppUtils.isUrlInWhiteList(Uri.parse(url), LoginHelper.isLoggedIn(userRepository), opeSettingRepository.getUrlListSetting());
    }

    public boolean isWebTargetScreen() {
        return notificationRepository.isTargetScreen(ScreenTransition.WEB);
    }

    public void moveBackWithWebState() {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        contract.moveToBackStackByWebViewState();
    }

    public void goBack() {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        // ドロワーメニューを開くと同時に戻る場合
        if (drawMenuOnBack) {
            contract.moveToBackStackThenDrawMenu();
        } else {
            contract.moveToBackStack();
        }
    }

    /**
     * AccessListenerセット
     * @param accessListener AccessListener
     */
    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    /**
     * View(Activity)設定
     * @param contract BackStackWebView
     */
    public void setContract(BackStackWebView contract) {
        this.contract = contract;
    }

    public void clearNotifications() {
        notificationRepository.clearNotificationElements();
    }

    /**
     * Acts only when the web screen is the pending notification target and the label equals the
     * stored URL. In that case it logs a universal-link event if the stored link came from an app
     * link, and clears the stored notification either way. A malformed URL is logged and skips
     * only the event.
     */
    public void handleUniversalLink(String label, String prevPage) {

        if (!notificationRepository.isTargetScreen(ScreenTransition.WEB)) {return;}

        String previousUrl = notificationRepository.getUrl();

        if (TextUtils.equals(label, previousUrl)) {
            if (notificationRepository.isFromAppLink()) {
                URL url = null;
                try {
                    url = new URL(label);
                    navigator.notifyUrlEvent(
                            navigator.resolvePageCode(notificationRepository.getTargetScreen()),
                            prevPage,
                            "from_universal_link",
                            url);
                } catch (MalformedURLException e) {
                    ErrorLogger.logException(e);
                }
            }

            notificationRepository.clearNotificationElements();
        }
    }

    /**
     * 戻る処理時の画面遷移処理
     */
    public void moveBack() {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        contract.moveToBackStack();
    }

    /**
     * Emits one encrypted id: the stored one if present, or an empty string when there is no UUID.
     * Otherwise it fetches the profile and emits the id from it, or an empty string on an error
     * code or a failed call. A successful fetch also updates the member-type inquiry window, saves
     * the profile and touches the cache times.
     */
    Observable fetchIwEncPid() {
        return Observable.create(apiEmitter -> {
            if (!AppUtils.isBlank(userRepository.getIwEncPid())) {
                apiEmitter.onNext(userRepository.getIwEncPid());
                return;
            }

            if (TextUtils.isEmpty(userRepository.getUUID())) {
                apiEmitter.onNext("");
                return;
            }

            GetProfileRequest request = new GetProfileRequest(
                    userRepository.getUUID(),
                    userRepository.getVtkt(),
                    "6.27.1",
                    AppUtils.shouldFetchMemberType(context, userRepository));

            disposables.add(profileApi.getApiSingle(
                    request.getUuid(),
                    request.getVtkt(),
                    request.getMemberFlg(),
                    request.getAppversion(),
                    request.getInquiryMemberType()
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response.getErrorCode())) {
                            apiEmitter.onNext("");
                            return;
                        }

                        try {
                            // The first time the inquiry flag is on with no limit, the limit
                            // becomes the response time plus cacheDuration. A later response at or
                            // past that limit turns the flag off and deletes the limit. For
                            // example, time 1000 and duration 600 give 1600, and a response at
                            // 1600 ends the window.
                            if (userRepository.needsInquiryMemberType() && userRepository.getWelcomeDateTimeLimit() == 0) {
                                userRepository.setWelcomeDateTimeLimit(response.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration);
                                userRepository.setNeedsInquiryMemberType(true);
                            } else {
                                if (userRepository.needsInquiryMemberType() && response.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()) {
                                    userRepository.setNeedsInquiryMemberType(false);
                                    userRepository.deleteWelcomeDateTimeLimit();
                                }
                            }
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                        }

                        // The profile is saved after the window update; the member-type time is
                        // touched only when this request asked for the member type.
                        UserDataHelper.saveProfile(userRepository, appUserRepository, response, request.shouldGetMemberType());

                        CacheExpiry.touchProfileTime(context);

                        if (request.shouldGetMemberType()) {
                            CacheExpiry.touchMemberTypeTime(context);
                        }

                        apiEmitter.onNext(!AppUtils.isBlank(response.getIwEncPid()) ? response.getIwEncPid() : "");
                    },
                    error -> apiEmitter.onNext("")));
        });
    }

    /**
     * Emits the server time as Unix seconds, or 0 when the reply has no time or the call fails, so
     * the zip in moveToKoreaBarcode still receives a value.
     */
    Observable fetchServerTime() {
        return Observable.create(apiEmitter -> {
            disposables.add(serverTimeApi.getServerTime()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!AppUtils.isBlank(response.getTime())) {
                            apiEmitter.onNext(convertToUnix(response.getTime()));
                            return;
                        }

                        apiEmitter.onNext(0L);
                    }, error -> {
                        apiEmitter.onNext(0L);
                    }));
        });
    }

    /**
     * AccessListenerクリア
     */
    public void clearAccessListener() {
        accessListener = null;
    }

    /**
     * Presenter終了
     */
    public void destroy() {
        if (disposables != null) {
            disposables.clear();
        }

        contract = null;
    }

    public String getCurrentUrl() {
        return notificationRepository.getUrl();
    }

    /**
     * Parses a dd/MMM/yyyy:HH:mm:ss Z string with English month names. It then shifts the instant
     * by minus the device zone's offset and plus Tokyo's offset before dividing by 1000. With the
     * device on UTC the result is 32400 seconds later than the parsed epoch seconds; with the
     * device on Tokyo time the shifts cancel. A parse failure or a null string is logged and
     * returns 0.
     */
    long convertToUnix(String dateString){

        DateFormat df = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss Z", Locale.ENGLISH);
        TimeZone JST = TimeZone.getTimeZone("Asia/Tokyo");

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(df.parse(dateString));

            //getInstance()で取得されるCalendarはデフォルトのタイムゾーンなので元データのtimezoneを引く
            calendar.add(Calendar.MILLISECOND, -calendar.getTimeZone().getOffset(calendar.getTimeInMillis()));
            //JSTとして値を取得するために、JSTとの時差を加える
            calendar.add(Calendar.MILLISECOND, JST.getOffset(calendar.getTimeInMillis()));

            return calendar.getTimeInMillis()/1000;
        } catch (ParseException | NullPointerException e) {
            ErrorLogger.logException(e);
        }

        return 0;
    }

    /**
     * Prefix match on the save and use barcode paths; a null URI returns false.
     */
    public boolean isKoreaBarcodeUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return uri.toString().startsWith("https://app.loyalty.example/global/korea/save/")
                || uri.toString().startsWith("https://app.loyalty.example/global/korea/use/");
    }
}
