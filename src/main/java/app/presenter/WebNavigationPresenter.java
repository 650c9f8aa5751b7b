/*
 * Drives a web view screen that can hand off to stamp card pages, log in through OLB/OLA shortcut
 * links and record notification analytics. A stamp card handoff starts in handleInAppUrl,
 * handleLoginUrl or retryPendingAccess and goes to startAccess. If no encrypted id is stored,
 * startAccess first runs fetchProfile, which calls startAccess again on success. It then fetches a
 * token and passes a cookie to the view. The view, access listener, url, entry point and
 * transition type are set through setters before the handlers that use them. release cancels
 * pending subscriptions and detaches the view.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.MaintenanceChecker2;
import app.util.SharedPrefs;
import app.util.TokenGenerator;

import analytics.ScreenViewLogger;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import app.login.LaunchSource;
import app.login.LoginHelper;
import app.login.ShortcutConfig;

import app.common.NavigationType;
import app.common.Screen;
import app.common.ScreenTransition;

import retrofit2.HttpException;

import app.api.ApiService;
import app.api.CacheExpiry;

import app.callback.PontaStampCardView;

import app.listener.AccessListener;

public class WebNavigationPresenter extends ErrorHandlingPresenter {

  // region Lifecycle

  private final NotificationRepository notificationRepository;

  private final CompositeAnalyticsListener analyticsLogger;

  private final MaintenanceJsonApi maintenanceApi;

  private final OpeSettingRepository opeSettingRepository;

  private final Context context;

  private final CommonJsonApi commonJsonApi;

  private final UserRepository userRepository;

  private final GetProfileApi getProfileApi;

  private final ScreenViewLogger screenRouter;

  public WebNavigationPresenter(NotificationRepository notificationRepository,
                                CompositeAnalyticsListener analyticsLogger,
                                MaintenanceJsonApi maintenanceApi,
                                OpeSettingRepository opeSettingRepository,
                                Context context,
                                CommonJsonApi commonJsonApi,
                                UserRepository userRepository,
                                GetProfileApi getProfileApi,
                                ScreenViewLogger screenRouter) {
    this.notificationRepository = notificationRepository;
    this.analyticsLogger = analyticsLogger;
    this.maintenanceApi = maintenanceApi;
    this.opeSettingRepository = opeSettingRepository;
    this.context = context;
    this.commonJsonApi = commonJsonApi;
    this.userRepository = userRepository;
    this.getProfileApi = getProfileApi;
    this.screenRouter = screenRouter;
  }
  // endregion

  // region Properties

  private PontaStampCardView contract;
  /**
   * Told when network work starts and finishes. startAccess and checkOlbMaintenance call it
   * directly, so it must be set before either of them runs.
   */
  private AccessListener mAccessListener;
  /**
   * When non-null, loadWebView sends these headers along with url.
   */
  private HashMap mHeaders;
  /**
   * Chooses the back navigation used by navigateBack, navigateBackOrClose,
   * navigateBackFromNotification and updateImgBackVisibility.
   */
  private PontaStampCardView.ImgBackSource mTransitionType;
  /**
   * The page URL of this screen. It is the fallback when a handler gets a blank url, and it is
   * compared with stored notification URLs.
   */
  private String url;
  private String backStackState;
  /**
   * Set by startStampCardTransition and reported by isTransitioningInApp.
   */
  private boolean mStampCardTransitionPending;
  private String mCookieValue;
  private String mCookieUrl;
  /**
   * Stays null unless setEntryPoint or handleLoginUrl sets it. While it is null, handleInAppUrl
   * never starts stamp card access and logStampCardTransition logs nothing.
   */
  NavigationType mEntryPoint;
  /**
   * Set when a profile or token failure can be retried. retryPendingAccess consumes it once.
   */
  boolean mRetryPending;
  /**
   * Makes sure the stamp card transition is logged only once, until setStampCardStarted(false)
   * resets it.
   */
  private boolean mStampCardStarted;

  // endregion

  CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * Holds only the latest maintenance check subscription, so starting a new check replaces the
   * reference to the earlier one.
   */
  Disposable mAccessDisposable;

  // region Public

  private void logRegistrationCaution() {
    // OLB login is checked before OLA login. When neither is logged in, no event is sent.
    if (LoginHelper.isOlbLoggedIn(userRepository)) {
      analyticsLogger.trackEvent("PK21801", "olb_registration");
    } else if (LoginHelper.isOlaLoggedIn(userRepository)) {
      analyticsLogger.trackEvent("PK21801", "ola_registration");
    }
  }

  public void startStampCardTransition(String launchSource) {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    // Stores the launch source and target in the notification repository so that
    // clearStampCardNotification can later match the in-app transition.
    notificationRepository.setStampCardTransitionInApp(launchSource, ScreenTransition.STAMP_CARD);
    setStampCardTransitionPending(true);
    logRegistrationCaution();
    contract.moveToSelectRecruitKddiLoginNoBackStack();
  }

  public boolean isPontaStampUrl() {
    return AppUtils.isPontaStampUrl(url);
  }

  public boolean isLoggedIn() {
    return LoginHelper.isLoggedIn(userRepository);
  }

  public boolean isTransitioningInApp() {
    return mStampCardTransitionPending;
  }

  public boolean isStampCardStarted() {
    return mStampCardStarted;
  }

  public boolean isInAppUrl(String url) {
    Uri uri = Uri.parse(url);
    // The result is whatever AppUtils.isUriOutsideWhiteList returns for the parsed URI, the
    // current login state and the URL list from operation settings.
    return AppUtils.isUriOutsideWhiteList(uri, LoginHelper.isLoggedIn(userRepository),
        opeSettingRepository.getUrlListSetting());
  }

  public boolean isWebScreenLoggedIn() {
    return notificationRepository.isTargetScreen(ScreenTransition.WEB)
        && LoginHelper.isRidOrAuLoggedIn(userRepository);
  }

  public void loadWebView() {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    // Stored headers take priority. Without them the URL loads plainly.
    if (mHeaders != null) {
      contract.loadWebView(url, mHeaders);
    } else {
      contract.loadWebView(url);
    }
  }

  public void navigateBack() {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    // mTransitionType must be set before this call, because a switch on a null enum throws
    // NullPointerException. PRESENT goes back without a state, the two first-layer and
    // notification types restore backStackState, and any other type does nothing.
    switch (mTransitionType) {
      case PRESENT:
        contract.moveToBackStack(null);
        break;
      case WEBVIEW_FROM_FIRST_LAYER:
      case NOTIFICATION:
        contract.moveToBackStackByWebViewState(backStackState);
        break;
      default:
        break;
    }
  }

  public void navigateBackOrClose() {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    // The first-layer type also redraws the menu, PRESENT goes back without a state, and every
    // other type, null included, closes the view.
    if (mTransitionType == PontaStampCardView.ImgBackSource.WEBVIEW_FROM_FIRST_LAYER) {
      contract.moveToBackStackThenDrawMenu(backStackState);
    } else if (mTransitionType == PontaStampCardView.ImgBackSource.PRESENT) {
      contract.moveToBackStack(null);
    } else {
      contract.handleCloseView();
    }
  }

  public void navigateBackFromNotification() {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    // Only a view opened from a push notification uses the notification-specific back path.
    if (mTransitionType == PontaStampCardView.ImgBackSource.NOTIFICATION) {
      contract.moveToBackStackFromPushedNotification(backStackState);
    } else {
      contract.moveToBackStack(backStackState);
    }
  }

  public boolean retryPendingAccess(String url, String pageCode) {
    if (mRetryPending) {
      // The flag is cleared before startAccess so that a new failure can set it again. For
      // example, with the flag set and url "", access restarts on the stored url and the method
      // returns true.
      mRetryPending = false;
      startAccess(AppUtils.isBlank(url) ? this.url : url, pageCode);
      return true;
    }
    return false;
  }

  public boolean handleInAppUrl(String url, String pageCode) {
    // Without an entry point, a blank url reloads the stored page and the method returns false,
    // and a non-blank url is left alone.
    if (mEntryPoint == null) {
      if (AppUtils.isBlank(url)) loadWebView();
      return false;
    }
    // The url parameter is reassigned here, so from this point the stored url replaces a blank
    // argument.
    url = AppUtils.isBlank(url) ? this.url : url;
    if (AppUtils.isPontaStampUrl(url)) {
      startAccess(url, pageCode);
      return true;
    }
    return false;
  }

  public boolean handleLoginUrl(String currentUrl, String targetUrl, String pageCode) {
    // If the target is a stamp card URL and the user has no RID/au login, the navigation is
    // consumed by returning true. The registration/login dialog opens only when an OLB or OLA
    // login exists.
    if (AppUtils.isPontaStampUrl(targetUrl) && !LoginHelper.isRidOrAuLoggedIn(userRepository)) {
      if (LoginHelper.isOlbLoggedIn(userRepository) || LoginHelper.isOlaLoggedIn(userRepository)) {
        if (contract == null) {
          throw new IllegalStateException("mContractがnullになっています");
        }
        contract.showRegistrationOrLoginDialog(targetUrl);
      }
      return true;
    } else if (!AppUtils.isPontaStampUrl(currentUrl) && AppUtils.isPontaStampUrl(targetUrl)) {
      mEntryPoint = NavigationType.WEB_VIEW;
      startAccess(targetUrl, pageCode);
      return true;
    } else {
      return false;
    }
  }

  public boolean handleLoginShortcut(Uri currentUri) {
    LaunchSource olbSource = AppUtils.parseQueryParameter(currentUri, "olb_login_shortcut");
    LaunchSource olaSource = AppUtils.parseQueryParameter(currentUri, "ola_login_shortcut");
    // When neither shortcut parameter is present, the URL is not handled. When either one is
    // present, the method returns true even if no login matches or the source is not listed below.
    if (olbSource == null && olaSource == null) {
      return false;
    }
    // The OLB shortcut wins when both are present and OLB is logged in. Only the listed launch
    // sources start a maintenance check.
    if (olbSource != null && LoginHelper.isOlbLoggedIn(userRepository)) {
      switch (olbSource) {
        case PONTASTATUS_SELECT:
        case SELECT_RECRUIT_KDDI_LOGIN:
          checkOlbMaintenance(olbSource);
          break;
      }
    } else if (olaSource != null && LoginHelper.isOlaLoggedIn(userRepository)) {
      switch (olaSource) {
        case SELECT_RECRUIT_KDDI_LOGIN:
          checkOlaMaintenanceThenLogin(olaSource);
          break;
      }
    }
    return true;
  }

  public void openNoticeLink(String pageCode, String url) {
    // A malformed URL only logs the exception. The screen view below is still recorded.
    try {
      URL noticeUrl = new URL(url);
      analyticsLogger.notifyUrlEvent("PK21801", pageCode, "from_notice", noticeUrl);
    } catch (MalformedURLException ex) {
      ErrorLogger.logException(ex);
    }
    screenRouter.logScreen(Screen.REGISTRATION_LOGIN_DIALOG.getScreenInfo());
  }
  // endregion

  // region Private

  void startAccess(String url, String pageCode) {
    // Reports that access has started. The matching finish is reported on failure paths inside the
    // callbacks or in fetchProfile.
    mAccessListener.onStartAccess(true);
    // Without a stored encrypted id, the profile is fetched first. On success fetchProfile calls
    // startAccess again, and that call takes the token branch if an encrypted id is stored by
    // then.
    if (AppUtils.isBlank(userRepository.getScEncPid())) {
      fetchProfile(url, pageCode);
    } else {
      compositeDisposable.add(
          TokenGenerator.fetchStampCardToken(context, commonJsonApi, userRepository, new TokenGenerator.TokenCallback() {
              @Override
              public void onSuccess(String token) {
                if (contract == null) {
                  throw new IllegalStateException("mContractがnullになっています");
                }
                // Logs the transition once per start. Later retries skip logging because the flag
                // stays true.
                if (!mStampCardStarted) {
                  logStampCardTransition(url, pageCode);
                  mStampCardStarted = true;
                }
                // The full cookie string, with domain and path, goes to the view for cookie
                // storage. The request header carries only the name=value pair with the same
                // token.
                String cookieValue = String.format("lmck-sta-mp=%s; domain=.stamp.zenrador.jp; path=/;", token);
                HashMap header = new HashMap<>();
                header.put("Cookie", String.format("lmck-sta-mp=%s", token));
                contract.moveToPontaStampCard(url, "https://stamp.zenrador.jp/", cookieValue, header);
              }

              @Override
              public void onFailure(boolean loggedIn) {
                if (contract == null) {
                  throw new IllegalStateException("mContractがnullになっています");
                }
                mAccessListener.onFinishAccess(false);
                // A logged-in failure is treated as a communication error that retryPendingAccess
                // can replay. Otherwise the stamp card is reported as not available.
                if (loggedIn) {
                  mRetryPending = true;
                  contract.onError(ErrorCodeMapper.ResultCode.COMMUNICATION_LOGGED_IN);
                } else {
                  contract.showPontaStampCardNotAvailableErrorDialog();
                }
              }

              @Override
              public void onFinish() {}
          }));
    }
  }

  void logStampCardTransition(String url, String pageCode) {
    // With no entry point recorded, neither the event nor the screen view below is logged.
    if (mEntryPoint == null) return;
    switch (mEntryPoint) {
      case HOME:
        analyticsLogger.trackConversion("PK26000", pageCode, "from_sc_home");
        break;
      case SHORTCUT_ALL_SERVICES:
        analyticsLogger.trackConversion("PK26000", pageCode, "from_sc_list");
        break;
      case STORE:
        // The URL-based variants need a parseable url. A MalformedURLException is logged and the
        // switch still falls through to the screen view log.
        try {
          analyticsLogger.notifyUrlEvent("PK26000", pageCode, "from_save", new URL(url));
        } catch (MalformedURLException ex) {
          ErrorLogger.logException(ex);
        }
        break;
      case INFO_LIST:
      case WEB_VIEW:
        try {
          analyticsLogger.notifyUrlOpened("PK26000", pageCode, "from_notice", new URL(url));
        } catch (MalformedURLException ex) {
          ErrorLogger.logException(ex);
        }
        break;
      case PUSH:
        try {
          analyticsLogger.notifyUrlOpened("PK26000", pageCode, "from_push", new URL(url));
        } catch (MalformedURLException ex) {
          ErrorLogger.logException(ex);
        }
        break;
      case APP_LINK_TOP:
        analyticsLogger.trackConversion("PK26000", pageCode, "from_universal_link");
        break;
      case APP_LINK_DETAIL:
        try {
          analyticsLogger.notifyUrlEvent("PK26000", pageCode, "from_universal_link", new URL(url));
        } catch (MalformedURLException ex) {
          ErrorLogger.logException(ex);
        }
        break;
    }
    screenRouter.logScreenWithUrl(Screen.STAMP_CARD.getScreenInfo(), url);
  }

  void fetchProfile(String url, String pageCode) {
    String uuid = userRepository.getUUID();
    String vtkt = userRepository.getVtkt();

    // Without a UUID no profile request is possible, so access ends with an auth error right away.
    if (TextUtils.isEmpty(uuid)) {
      if (contract == null) {
        throw new IllegalStateException("mContractがnullになっています");
      }
      mAccessListener.onFinishAccess(false);
      contract.onError(ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN);
      return;
    }

    // A stored cache time of 0 means the member-type cache time was never saved or has been reset,
    // which forces the member type inquiry.
    boolean hasDateReset = SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.GET_MEMBER_TYPE_CACHE_TIME) == 0;
    // For example, with a nonzero stored time, needsInquiryMemberType true and an expired profile
    // cache, this is true. With needsInquiryMemberType false and a nonzero stored time, it is
    // false.
    boolean shouldGetMemberType = hasDateReset || (userRepository.needsInquiryMemberType() && CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE_WITH_MEMBERTYPE));

    GetProfileRequest profileRequest = new GetProfileRequest(uuid, vtkt, "6.27.1", shouldGetMemberType);

    // The request times out after 15 seconds, runs on the io scheduler and delivers its result on
    // the Android main thread.
    compositeDisposable.add(getProfileApi.getApiSingle(profileRequest.getUuid(), profileRequest.getVtkt(), profileRequest.getMemberFlg(), profileRequest.getAppversion(), profileRequest.getInquiryMemberType())
        .timeout(15, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(profileResult -> {
          // A non-empty error code ends access and is mapped to a view error. Nothing is saved or
          // cached in that case.
          if (!TextUtils.isEmpty(profileResult.getErrorCode())) {
            mAccessListener.onFinishAccess(false);
            handleProfileError(null, profileResult);
            return;
          }

          try {
            // The first response that needs an inquiry while no limit is stored sets the limit to
            // server time plus the shortcut cache duration. A later response at or after the limit
            // clears the flag and the limit. For example, time 1000 with duration 600 gives 1600,
            // and a response at 1600 clears both.
            if (userRepository.needsInquiryMemberType() && userRepository.getWelcomeDateTimeLimit() == 0) {
              long cacheDuration = profileResult.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration;
              userRepository.setWelcomeDateTimeLimit(cacheDuration);
              userRepository.setNeedsInquiryMemberType(true);
            } else if (userRepository.needsInquiryMemberType() && profileResult.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()) {
              userRepository.setNeedsInquiryMemberType(false);
              userRepository.deleteWelcomeDateTimeLimit();
            }
          } catch (Exception ex) {
            ErrorLogger.logException(ex);
          }

          CacheExpiry.resetProfileTime(context);
          // The member-type cache time is reset only when this request asked for the member type.
          if (profileRequest.shouldGetMemberType()) CacheExpiry.resetMemberTypeTime(context);

          userRepository.saveProfileResponse(profileResult, profileRequest.shouldGetMemberType());

          // Leave status "1" or "2" is treated as an error and access does not continue. Any other
          // status runs startAccess again.
          if (!profileResult.getLeaveStatus().equals("1") && !profileResult.getLeaveStatus().equals("2")) {
            startAccess(url, pageCode);
          } else {
            mAccessListener.onFinishAccess(false);
            handleProfileError(null, profileResult);
          }
        }, throwable -> {
          // A transport failure or timeout ends access and is passed on as a throwable, which
          // marks the access as retryable.
          mAccessListener.onFinishAccess(false);
          handleProfileError(throwable, null);
        }));
  }


  void checkOlaMaintenanceThenLogin(final LaunchSource source) {
    // This path checks for a listener explicitly before reporting the start.
    if (mAccessListener == null) {
      throw new IllegalStateException("mAccessListenerがnullになっています");
    }
    mAccessListener.onStartAccess(true);
    // The subscription is kept in mAccessDisposable so that disposeAccess or release can cancel
    // the check. Maintenance opens the OLA notice, and otherwise navigation goes to the recruit
    // login.
    mAccessDisposable =
        MaintenanceChecker2.fetchMaintenance(maintenanceApi, new MaintenanceChecker2.MaintenanceListener() {
          @Override
          public void onMaintenance(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
            if (contract == null) {
              throw new IllegalStateException("mContractがnullになっています");
            }
            contract.moveToMaintenanceNoticeOnOla(maintenanceType);
          }

          @Override
          public void onNotMaintenance() {
            WebNavigationPresenter.this.navigateToOlaRecruit(source);
          }
        }).subscribe(() -> {
              if (mAccessListener == null) {
                throw new IllegalStateException("mAccessListenerがnullになっています");
              }
              mAccessListener.onFinishAccess(true);
            },
            throwable -> {
              if (mAccessListener == null) {
                throw new IllegalStateException("mAccessListenerがnullになっています");
              }
              mAccessListener.onFinishAccess(false);
            });
  }

  void checkOlbMaintenance(final LaunchSource source) {
    mAccessListener.onStartAccess(true);
    mAccessDisposable =
        maintenanceApi
            .getGetMaintenanceJson()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                track -> {
                  if (contract == null) {
                    throw new IllegalStateException("mContractがnullになっています");
                  }
                  mAccessListener.onFinishAccess(true);
                  // If either field is missing from the response, it is treated as no maintenance
                  // and navigation continues.
                  if (track.olbMaintenanceType == null || track.aupayAvailableAppVersion == null) {
                    navigateAfterOlbCheck(source);
                    return;
                  }
                  MaintenanceJsonResponse.MaintenanceType maintenanceType = track.getOlbMaintenanceType();
                  // A present OLB maintenance type shows the notice instead of navigating.
                  if (maintenanceType != null) {
                    contract.moveToMaintenanceNoticeOnOlb(maintenanceType);
                  } else {
                    navigateAfterOlbCheck(source);
                  }
                },
                throwable -> {
                  mAccessListener.onFinishAccess(false);
                  // An HTTP 503 is treated as maintenance with PLASTIC_CARD_USABLE. Any other
                  // error still lets navigation continue.
                  if (throwable instanceof HttpException && ((HttpException) throwable).code() == 503) {
                    contract.moveToMaintenanceNoticeOnOlb(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
                  } else {
                    navigateAfterOlbCheck(source);
                  }
                });
  }

  void navigateToOlaRecruit(LaunchSource source) {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    // Only SELECT_RECRUIT_KDDI_LOGIN leads anywhere. Other sources do nothing.
    switch (source) {
      case SELECT_RECRUIT_KDDI_LOGIN:
        contract.moveToSelectRecruitKddiLogin();
    }
  }

  void handleProfileError(Throwable throwable, GetProfileResponse response) {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    // A throwable means the request itself failed, so the access becomes retryable and the error
    // is reported through the inherited reportError.
    if (throwable != null) {
      mRetryPending = true;
      reportError(ApiService.ApiMethod.GET_PROFILE, contract);
    } else {
      // A response error is mapped by the inherited buildError from the error code or leave
      // status. VTKT_ERROR goes to onVTKTExpired, and a null code shows nothing.
      ErrorCodeMapper.ResultCode code = buildError(getModelClass(), ApiService.ApiMethod.GET_PROFILE, response.getErrorCodeOrLeaveStatus());
      if (code != null) {
        if (code == ErrorCodeMapper.ResultCode.VTKT_ERROR) contract.onVTKTExpired();
        else contract.onError(code);
      }
    }
  }

  void navigateAfterOlbCheck(LaunchSource source) {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    // Only PONTASTATUS_SELECT and SELECT_RECRUIT_KDDI_LOGIN have a target.
    switch (source) {
      case PONTASTATUS_SELECT:
        contract.moveToPontaStatusSelect();
        break;
      case SELECT_RECRUIT_KDDI_LOGIN:
        contract.moveToSelectRecruitKddiLogin();
        break;
    }
  }
  // endregion

  // region Setters

  public void setEntryPoint(NavigationType entryPoint) {
    mEntryPoint = entryPoint;
  }

  public void setHeaders(HashMap headers) {
    mHeaders = headers;
  }

  public void setTransitionType(PontaStampCardView.ImgBackSource type) {
    mTransitionType = type;
  }

  public void applyCookies(WebView webView) {
    // Third-party cookies are enabled for this WebView. The cookie URL and value must be set with
    // their setters first.
    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    CookieManager.getInstance().setCookie(mCookieUrl, mCookieValue);
  }

  public void setCookieValue(String value) {
    mCookieValue = value;
  }

  public void setCookieUrl(String url) {
    mCookieUrl = url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setAppLinkUri(Uri uri) {
    notificationRepository.setFromAppLink(uri);
  }

  public void setAccessListener(AccessListener listener) {
    mAccessListener = listener;
  }

  public void setContract(PontaStampCardView view) {
    contract = view;
  }

  public void setBackStackState(String state) {
    backStackState = state;
  }
  // endregion

  public void disposeAccess() {
    // The reference is cleared so that repeated calls do nothing.
    if (mAccessDisposable != null) {
      mAccessDisposable.dispose();
      mAccessDisposable = null;
    }
  }

  public void clearAccessListener() {
    mAccessListener = null;
  }

  public void clearIwNotificationIfMatch(String iwUrl) {
    // Clears only when the pending target is the instant win screen and its URL matches.
    // TextUtils.equals also counts two nulls as equal.
    if (notificationRepository.isTargetScreen(ScreenTransition.INSTANT_WIN) &&
        TextUtils.equals(iwUrl, notificationRepository.getIwUrl())) {
      clearNotification();
    }
  }

  public void clearStampCardNotification() {
    // A stamp card notification clears either when it targets the stamp card screen with this url
    // or when an in-app transition stored this url.
    if ((notificationRepository.isTargetScreen(ScreenTransition.STAMP_CARD) &&
        TextUtils.equals(url, notificationRepository.getStampCardUrl()))
            || (notificationRepository.isStampCardTransitionInApp()
                && TextUtils.equals(url, notificationRepository.getUrl()))) {
      clearNotification();
    }
  }

  public void handleNotificationUrl(String currentUrl, String pageCode) {
    if (notificationRepository.isTargetScreen(ScreenTransition.WEB)
        || notificationRepository.isTargetScreen(ScreenTransition.INFO_DETAIL)) {
      // Matching on either the current page or the stored url catches the notification after a
      // redirect as well as on first load.
      if (TextUtils.equals(currentUrl, notificationRepository.getUrl())
          || TextUtils.equals(url, notificationRepository.getUrl())) {
        // App-link arrivals are logged with the universal link label, and others with the push
        // label.
        if (notificationRepository.isFromAppLink()) {
          try {
            URL url = new URL(currentUrl);
            analyticsLogger.notifyUrlEvent(
                analyticsLogger.resolvePageCode(notificationRepository.getTargetScreen()),
                pageCode,
                "from_universal_link",
                url);
          } catch (MalformedURLException ex) {
            ErrorLogger.logException(ex);
          }
        } else {
          try {
            URL url = new URL(currentUrl);
            analyticsLogger.notifyUrlOpened(
                analyticsLogger.resolvePageCode(notificationRepository.getTargetScreen()),
                pageCode,
                "from_push",
                url);
          } catch (MalformedURLException ex) {
            ErrorLogger.logException(ex);
          }
        }
        if (notificationRepository.isTargetScreen(ScreenTransition.INFO_DETAIL)) {
          screenRouter.logScreenWithUrl(Screen.INFO_DETAIL.getScreenInfo(), currentUrl);
        } else {
          screenRouter.logScreenWithUrl(Screen.WEB_VIEW.getScreenInfo(), currentUrl);
        }
        // Clearing here makes the analytics for this notification fire only once.
        clearNotification();
      }
    }
  }

  public String getNotificationUrl() {
    // Returns null when isKoreaLp is true, even if a URL is stored.
    if (notificationRepository.isKoreaLp()) return null;
    else return notificationRepository.getUrl();
  }

  public void clearNotification() {
    notificationRepository.clearNotificationElements();
  }

  public void setStampCardTransitionPending(boolean pending) {
    mStampCardTransitionPending = pending;
  }

  public void setStampCardStarted(boolean started) {
    mStampCardStarted = started;
  }

  public void updateImgBackVisibility() {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    contract.setImgBackVisibility(mTransitionType);
  }

  public void release() {
    // clear disposes every subscription but keeps the composite usable. The contract is then
    // detached, so later view callbacks throw IllegalStateException.
    if (compositeDisposable != null) compositeDisposable.clear();
    if (mAccessDisposable != null) mAccessDisposable.dispose();
    contract = null;
  }
}
