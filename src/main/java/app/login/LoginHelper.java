/*
 * Reads and writes the user's login status and a login-in-progress flag held by UserRepository,
 * plus a legacy flag read through SharedPrefs. Most checks exist twice, once looking up the
 * repository from a Context and once taking it directly, and each compares the stored status
 * string with the name() of a LoginStatus constant. saveLoginStatus, by contrast, writes the
 * constant's getValue() and also sets FIRST_RESEARCH_FLAG; LoginStatus.nameForValue converts such
 * a value back to a name. markLoginInProcess and clearLoginInProcess set and clear the flag that
 * isLoginInProcess reads.
 */
package app.login;

import app.util.SharedPrefs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * ログイン状態の判定と割り当てを扱う処理です。<br>
 * ログイン状態は、LoginStatus で定義されている値のいずれか。
 */
public abstract class LoginHelper {

  /**
   * フラグが立っていれば、ログイン状態を LOGGEDIN として保存する。
   */
  public static void ensureLoggedInStatus(final Context context) {
    // Only acts when the legacy flag is set; otherwise the stored status is left untouched.
    if (isFirstResearchFlagSet(context)) {
      saveLoginStatus(context, LoginStatus.LOGGEDIN);
    }
  }

  /**
   * ログイン処理中フラグを解除する
   * @param context コンテキスト
   */
  public static void clearLoginInProcess(final Context context) {
    // Context overloads call getInstance on every call; the overloads taking a UserRepository let
    // a caller reuse one instance.
    UserRepository.getInstance(context).setLoginInProcess(false);
  }

  /**
   * ログイン処理中フラグを解除する（UserRepository を直接渡す版）
   */
  public static void clearLoginInProcess(@NonNull final UserRepository userRepository) {
    userRepository.setLoginInProcess(false);
  }

  @NonNull
  public static String getLoginStatusCode(@NonNull final UserRepository userRepository) {
    // An unknown or null stored status resolves to NOT_LOGGEDIN through fromName, so
    // "OLB_LOGGEDIN" yields code "0" while an unrecognised string yields NOT_LOGGEDIN's code.
    final LoginHelper.LoginStatus loginStatus =
        LoginHelper.LoginStatus.fromName(userRepository.getLoginStatus());
    return loginStatus.getCode();
  }

  /**
   * ログイン中か判定する。
   *
   * @return いずれかの状態であればログイン中である（true）
   */
  public static boolean isLoggedIn(final Context context) {
    // True for any of the four logged-in constant names; NOT_LOGGEDIN, null and unknown strings
    // all give false. The || short-circuits, so checks after the first match are skipped.
    return isRidOrAuLoggedIn(context) || isOlbLoggedIn(context) || isOlaLoggedIn(context);
  }

  /**
   * ログイン中か判定する。（UserRepository を直接渡す版）
   *
   * @return いずれかの状態であればログイン中である（true）
   */
  public static boolean isLoggedIn(@NonNull final UserRepository userRepository) {
    return isRidOrAuLoggedIn(userRepository) ||
        isOlbLoggedIn(userRepository) || isOlaLoggedIn(userRepository);
  }

  /**
   * auログイン中か判定する。
   *
   * @return auログイン中のとき true
   */
  public static boolean isAuLoggedIn(final Context context) {
    // TextUtils.equals treats two nulls as equal, but a constant's name is never null, so a null
    // stored status gives false here and in each other status check.
    return TextUtils.equals(UserRepository.getInstance(context).getLoginStatus(),
        LoginStatus.AU_LOGGEDIN.name());
  }

  /**
   * auログイン中か判定する。（UserRepository を直接渡す版）
   *
   * @return auログイン中のとき true
   */
  public static boolean isAuLoggedIn(@NonNull final UserRepository userRepository) {
    return TextUtils.equals(userRepository.getLoginStatus(), LoginStatus.AU_LOGGEDIN.name());
  }

  /**
   * ログイン中判定。
   *
   * @return RIDまたはAUログイン中のとき true
   */
  public static boolean isRidOrAuLoggedIn(final Context context) {
    return isRidLoggedIn(context) || isAuLoggedIn(context);
  }

  /**
   * ログイン中判定。（UserRepository を直接渡す版）
   *
   * @return RIDまたはAUログイン中のとき true
   */
  public static boolean isRidOrAuLoggedIn(@NonNull final UserRepository userRepository) {
    return isRidLoggedIn(userRepository) || isAuLoggedIn(userRepository);
  }

  /**
   * PP SDKのお知らせ通知対象か判定する。
   *
   * @return RIDまたはAUログイン中の会員のとき true
   */
  public static boolean isNotificationTarget(@NonNull final UserRepository userRepository) {
    // Same result as isRidOrAuLoggedIn; OLB and OLA logins are not notification targets.
    return isRidOrAuLoggedIn(userRepository);
  }

  /**
   * Flag の設定状態を取得する。
   *
   * @return Flag の設定状態。true = 既に設定されている
   */
  private static boolean isFirstResearchFlagSet(final Context context) {
    // Reads SharedPrefs.isLoggedInLegacy rather than FIRST_RESEARCH_FLAG directly, so whether the
    // flag written by saveLoginStatus counts here depends on SharedPrefs.
    return SharedPrefs.isLoggedInLegacy(context);
  }

  /**
   * ログイン処理中のとき true
   *
   * @return true ログイン処理中のとき
   */
  public static boolean isLoginInProcess(final Context context) {
    return UserRepository.getInstance(context).isLoginInProcess();
  }

  /**
   * ログイン処理中のとき true（UserRepository を直接渡す版）
   *
   * @return true ログイン処理中のとき
   */
  public static boolean isLoginInProcess(@NonNull final UserRepository userRepository) {
    return userRepository.isLoginInProcess();
  }

  /**
   * OLAログイン中判定。
   *
   * @return OLAログイン中のとき true
   */
  public static boolean isOlaLoggedIn(final Context context) {
    return TextUtils.equals(UserRepository.getInstance(context).getLoginStatus(),
        LoginStatus.OLA_LOGGEDIN.name());
  }

  /**
   * OLAログイン中判定。（UserRepository を直接渡す版）
   *
   * @return OLAログイン中のとき true
   */
  public static boolean isOlaLoggedIn(@NonNull final UserRepository userRepository) {
    return TextUtils.equals(userRepository.getLoginStatus(), LoginStatus.OLA_LOGGEDIN.name());
  }

  /**
   * OLBログイン中判定。
   *
   * @return OLBログイン中のとき true
   */
  public static boolean isOlbLoggedIn(final Context context) {
    return TextUtils.equals(UserRepository.getInstance(context).getLoginStatus(),
        LoginStatus.OLB_LOGGEDIN.name());
  }

  /**
   * OLBログイン中判定。（UserRepository を直接渡す版）
   *
   * @return OLBログイン中のとき true
   */
  public static boolean isOlbLoggedIn(@NonNull final UserRepository userRepository) {
    return TextUtils.equals(userRepository.getLoginStatus(), LoginStatus.OLB_LOGGEDIN.name());
  }

  /**
   * RIDログイン中判定。
   *
   * @return RIDログイン中のとき true
   */
  public static boolean isRidLoggedIn(final Context context) {
    return TextUtils.equals(UserRepository.getInstance(context).getLoginStatus(),
        LoginStatus.LOGGEDIN.name());
  }

  /**
   * RIDログイン中判定。（UserRepository を直接渡す版）
   *
   * @return RIDログイン中のとき true
   */
  public static boolean isRidLoggedIn(@NonNull final UserRepository userRepository) {
    return TextUtils.equals(userRepository.getLoginStatus(), LoginStatus.LOGGEDIN.name());
  }

  /**
   * ログイン状態を保存する。
   *
   * @param loginStatus 設定するログイン状態
   */
  public static void saveLoginStatus(final Context context, final LoginStatus loginStatus) {
    // The flag is written before the status, and both writes happen for every status passed,
    // including NOT_LOGGEDIN.
    SharedPrefs.putBooleanPref(context, SharedPrefs.PrefKey.FIRST_RESEARCH_FLAG, true);
    UserRepository.getInstance(context).setLoginStatus(loginStatus.getValue());
  }

  /**
   * ログイン処理中フラグを立てる
   * @param context コンテキスト
   */
  public static void markLoginInProcess(final Context context) {
    UserRepository.getInstance(context).setLoginInProcess(true);
  }

  /**
   * ログイン状態
   */
  public enum LoginStatus {
    /**
     * ログイン済み
     */
    LOGGEDIN("RID", "rid", "2"),
    /**
     * auログイン済み
     */
    AU_LOGGEDIN("auID", "auid", "3"),
    /**
     * OLBログイン済み
     */
    OLB_LOGGEDIN("OLBID", "olb", "0"),
    /**
     * OLAログイン済み
     */
    OLA_LOGGEDIN("OLAID", "ola", "1"),
    /**
     * 未ログイン
     */
    NOT_LOGGEDIN("notLogin", "n/a", "");

    /**
     * 保存等で使う値
     */
    private final String value;
    /**
     * ラベル値
     */
    private final String label;

    /**
     * Short code returned by getLoginStatusCode, e.g. "2" for LOGGEDIN.
     */
    private final String code;

    LoginStatus(final String value, final String label, final String code) {
      this.value = value;
      this.label = label;
      this.code = code;
    }

    @NonNull
    public static LoginStatus fromName(final String name) {
      // Matches on the Java constant name, not on value, label or code; null or unmatched input
      // returns NOT_LOGGEDIN.
      for (LoginStatus loginStatus : LoginStatus.values()) {
        if (loginStatus.name().equals(name)) {
          return loginStatus;
        }
      }
      return NOT_LOGGEDIN;
    }

    @NonNull
    public static String nameForValue(final String value) {
      // Reverse lookup from the stored value: "RID" gives "LOGGEDIN", "notLogin" gives
      // "NOT_LOGGEDIN", and null or unmatched input also gives "NOT_LOGGEDIN".
      for (LoginStatus loginStatus : LoginStatus.values()) {
        if (loginStatus.getValue().equals(value)) {
          return loginStatus.name();
        }
      }
      return NOT_LOGGEDIN.name();
    }

    @NonNull
    public String getCode() {
      return code;
    }

    @NonNull
    public String getValue() {
      return value;
    }

    @NonNull
    public String getLabel() {
      return label;
    }
  }

}
