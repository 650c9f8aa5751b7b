/*
 * Logs the user out by resetting stored user fields, clearing cookies, cache expiry times, old
 * preference files and several repositories, then optionally restarting MainActivity.
 * logoutWithDestination runs the full sequence and finishes the activity with an extra telling
 * MainActivity which screen to show, while logoutSilently runs only the user reset, the SDK cache
 * times and three repository clears, with no navigation. The clearing runs on the calling thread;
 * only the intent and finish are posted to the main thread.
 */
package app.login;

import app.api.CacheExpiry;
import app.util.AnalyticsEventRegistry;
import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.ScreenBrightness;
import app.util.SharedPrefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.DailyMovieRepository;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.PurchaseRepository;
import jp.zenrador.myponta.data.repository.RankRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.OlaActivity;

public abstract class LogoutHelper {

  /**
   * クーポン一時キャッシュ削除
   */
  private static void clearCouponCache() {
    FetchCachedCouponRepositoryFactory.getInstance().removeAllCouponCache();
  }

  private static void clearPontaResearchData(final Context context) {
    // Only the disk image timer is reset; the other CacheExpiry timers are handled by
    // clearCachedSdkData.
    CacheExpiry.resetDiskImageTime(context);
  }

  private static void clearCachedSdkData(@NonNull final Context context) {
    // Resets six CacheExpiry timers; three of these resets take no Context.
    CacheExpiry.resetProfileTime(context);
    CacheExpiry.resetMemberTypeTime(context);
    CacheExpiry.resetOpeSettingTime();
    CacheExpiry.resetCouponImageTime();
    CacheExpiry.resetLmcCouponImageTime();
    CacheExpiry.resetUserStateRegisterTime(context);
  }

  /**
   * 旧アプリデータ
   */
  private static void clearFormerAppData(@NonNull final Context context) {
    SharedPrefs.clearPrefs(context, SharedPrefs.PrefFile.FORMER_APP_SETTINGS);
    SharedPrefs.clearPrefs(context, SharedPrefs.PrefFile.FORMER_MYPONTA);
    SharedPrefs.clearPrefs(context, SharedPrefs.PrefFile.FORMER_SDK);
  }

  /**
   * 台湾SP,HDキャッシュ
   */
  private static void clearTaiwanSdkSetting(final Context context) {
    SharedPrefs.clearPrefs(context, SharedPrefs.PrefFile.TAIWAN_SDK_SETTING);
  }

  private static void resetUserRepository(final Context context) {

    // Returns each stored user field to its logged-out default: mostly null, false or 0, but some
    // flags go to true (needs member-type inquiry, tutorial for new login, first home visit) and
    // the last login point to "-". A field added to UserRepository needs a line here to be cleared
    // on logout.
    final UserRepository userRepository = UserRepository.getInstance(context);
    userRepository.setLoginStatus(LoginHelper.LoginStatus.NOT_LOGGEDIN.getValue());
    userRepository.setPID(null);
    userRepository.setOlaPid(null);
    userRepository.setSelectedCard(0);
    userRepository.setSelectedCountry(null);
    userRepository.setPgacAppID(null);
    userRepository.setSegmentInfo(null);
    userRepository.setServiceStopStatus(null);
    userRepository.setLeaveStatus(null);
    userRepository.setLeaveCancel(null);
    userRepository.setCurrentPoint(null);
    userRepository.removeAllPgacSetting();
    userRepository.setCsrfToken(null);
    userRepository.setPidType(null);
    userRepository.setRecommendationShownFlag(false);
    userRepository.setPimFlg(false);
    userRepository.setCardlessFlag(false);
    userRepository.setVtkt(null);
    userRepository.setVtktBeforeLogin(null);
    userRepository.setPontaResearchRegistrationChangeChecked(false);
    userRepository.setAlreadyShownImportantPopupStartPeriod(null);
    userRepository.setMemberType(null);
    userRepository.setRidDisconnectDate(null);
    userRepository.setAuidDisconnectDate(null);
    userRepository.setIwEncPid(null);
    userRepository.deleteWelcomeDateTimeLimit();
    userRepository.setNeedsInquiryMemberType(true);
    userRepository.setGetProfileErrorCodeOnTemporaryMember(null);
    userRepository.setGetProfileErrorCodeOnOla(null);
    userRepository.setScEncPid(null);
    userRepository.setShouldShowTutorialForNewLogin(true);
    userRepository.setPontaResearchMemberStatus(null);
    userRepository.setDailyMovieLastObtainedDate(0L);
    userRepository.setDailyMovieObtainedCount(0);
    userRepository.setFirstHomeVisit(true);
    userRepository.setLastLoginDate(0L);
    userRepository.setLastLoginPoint("-");
    userRepository.setEncPid(null);
    userRepository.setEncDataKey(null);
    userRepository.setShouldShowHighPointCautionCache(false);
    userRepository.setRankInquiryTargetMonth(null);
    userRepository.setRankInquiryTargetRank(null);
    userRepository.setPontaResearchNewArrival(false);
    userRepository.setPontaResearchNewArrivalNextUpdateTime(0L);
  }

  /**
   * ログアウト宛先
   */
  public enum LogoutDestination {

    /**
     * OLAログイン画面
     */
    OLA_LOGIN_TOP,

    /**
     * ログイン画面
     */
    LOGIN_TOP,

    /**
     * ステータス選択画面
     */
    PLACARD_STATUS_SELECT
  }

  public static void logout(final Activity activity) {
    // A null destination lets logoutWithDestination pick the extra from the activity type.
    logoutWithDestination(activity, null);
  }

  /**
   * 端末ストレージに保持されていたユーザ情報を破棄し、
   * ログイン前画面に戻す。
   *
   * @param logoutDestination ログアウト宛先に応じてIntentにパラメータ付与
   */
  public static void logoutWithDestination(final Activity activity,
                                           @Nullable final LogoutDestination logoutDestination) {
    // ユーザ情報を初期化
    resetUserRepository(activity);

    clearCookies();
    clearCachedSdkData(activity);
    clearPontaResearchData(activity);
    clearFormerAppData(activity);
    clearTaiwanSdkSetting(activity);
    clearCouponCache();

    InfoRepository.getInstance(activity).clearDataOnLogout();
    ImportantRepository.getInstance(activity).clearDataOnLogout();
    DailyMovieRepository.getInstance(activity).clearData();
    RankRepository.getInstance(activity).clearDataOnLogout();

    // Both calls fetch the instance with the current UserRepository, which was already reset
    // above.
    AppUserRepository.getInstance(activity, UserRepository.getInstance(activity)).deleteLastSuccessTime();
    AppUserRepository.getInstance(activity, UserRepository.getInstance(activity)).deleteEncPids();

    AnalyticsLogger.getInstance().logScreenEvent(AnalyticsEventRegistry.ScreenKey.LOGOUT, activity);
    // The brightness is restored to the default and that default is then saved.
    ScreenBrightness.getInstance().restoreDefaultBrightness().saveBrightness();

    PurchaseRepository.getInstance(activity).clearDataOnLogout();

    // Only navigation is posted via runOnMainThread; the activity is started and finished there
    // after all clearing above has completed.
    AppUtils.runOnMainThread(() -> {
      final Intent intent = new Intent(activity, MainActivity.class);
      // Extra mapping: null from an OlaActivity gives key_logout_ola_placard, null from any other
      // activity gives key_logout, PLACARD_STATUS_SELECT also gives key_logout_ola_placard,
      // OLA_LOGIN_TOP gives key_logout_ola and LOGIN_TOP gives key_logout. Each path sets exactly
      // one boolean extra.
      if (logoutDestination == null) {
        if (activity instanceof OlaActivity) {
          intent.putExtra("key_logout_ola_placard", true);
        } else {
          intent.putExtra("key_logout", true);
        }
      } else {
        switch (logoutDestination) {
          case PLACARD_STATUS_SELECT: {
            intent.putExtra("key_logout_ola_placard", true);
            break;
          }
          case OLA_LOGIN_TOP: {
            intent.putExtra("key_logout_ola", true);
            break;
          }
          case LOGIN_TOP: {
            intent.putExtra("key_logout", true);
            break;
          }
        }
      }
      activity.startActivity(intent);
      activity.finish();
    });
  }

  /**
   * 画面遷移なしで、ログアウトの処理のみ実行する。
   */
  public static void logoutSilently(final Activity activity) {
    // ユーザ情報を初期化
    resetUserRepository(activity);

    // Unlike the full logout, cookies, the research image time, old preference files, the Taiwan
    // setting, the coupon cache and daily movie, rank and AppUserRepository data are kept, and no
    // analytics or brightness change occurs.
    clearCachedSdkData(activity);

    InfoRepository.getInstance(activity).clearDataOnLogout();

    ImportantRepository.getInstance(activity).clearDataOnLogout();

    PurchaseRepository.getInstance(activity).clearDataOnLogout();
  }

  private static void clearCookies() {
    final CookieManager cookieManager = CookieManager.getInstance();
    // Passing null removes all cookies without a completion callback, so removal may still be in
    // progress when logout continues.
    cookieManager.removeAllCookies(null);
  }
}
