/*
 * Keeps per-user state for the app, mostly as thin getters and setters over SharedPrefs keys. Some
 * of those keys are mirrored in instance fields that act as in-memory caches, and some values
 * (login-in-process, increase point, pid type, CSRF token) live only in memory and are lost with
 * the instance. Identifiers are stored through KeyStoreManager: setters encrypt, check that the
 * cipher decrypts again, and fall back to plain text. Getters read memory first, then storage,
 * tell plain text from cipher text by length and digits, and re-save plain text encrypted.
 * Failures come back as the PID_ON_EXCEPTION marker, which isValidPid and isValidSecurityCode
 * reject. Several setters also forward values to the EventSink, and saveProfileResponse spreads
 * one profile response across many setters.
 */
package jp.zenrador.myponta.data.repository;

import analytics.EventSink;
import analytics.FirebaseEventLogger;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.api.CacheExpiry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;

import app.login.ErrorCode;
import app.login.LoginHelper;

import app.util.AppUtils;
import app.util.KeyStoreManager;
import app.util.SharedPrefs;

/**
 * ユーザー情報リポジトリ
 */
public class UserRepository {

  /**
   * Used for every SharedPrefs read and write and for the LoginHelper login-state checks; the
   * singleton keeps whichever context created it.
   */
  private final Context mContext;
  /**
   * Receives points, auth type, member type and research status whenever the matching setters run,
   * so the sink follows the stored values.
   */
  private final EventSink mAnalytics;

  /**
   * コンストラクタ
   *
   * @param context コンテキスト
   * @param analytics イベント送信先
   */
  public UserRepository(Context context, EventSink analytics) {
    mContext = context;
    mAnalytics = analytics;
  }

  /**
   * Created lazily by getInstance; tests can build their own instance through the public
   * constructor with another EventSink.
   */
  private static UserRepository INSTANCE;

  /**
   * シングルトンインスタンスの取得
   *
   * @param context コンテキスト
   * @return UserRepository インスタンス
   */
  public static UserRepository getInstance(Context context) {
    // Only the first call builds the instance, so the context passed on any later call is ignored.
    if (INSTANCE == null) {
      INSTANCE = new UserRepository(context, FirebaseEventLogger.getInstance(context));
    }

    return INSTANCE;
  }

  // PID
  /**
   * スコープ内のPID
   */
  @VisibleForTesting String mPID = "";
  /**
   * スコープ内のOlaPID
   */
  @VisibleForTesting String mOlaPID = "";

  /**
   * 初回ログインフラグ
   */
  @VisibleForTesting Boolean mIsFirstLogin = null;
  /**
   * 高点数注意案内表示フラグ
   */
  private Boolean mShouldShowHighPointCaution = null;

  /**
   * コンテキストトークン
   */
  @VisibleForTesting String mVtkt = null;

  /**
   * Holds the name returned by LoginHelper.LoginStatus.nameForValue, not the raw status value
   * passed to setLoginStatus.
   */
  @VisibleForTesting String mLoginStatus;
  /**
   * Memory only: nothing here persists the token, so it is gone when the instance is recreated.
   */
  private String mCsrfToken;
  /**
   * Memory only; saveProfileResponse fills it from the profile type.
   */
  private String mPidType;

  /**
   * スコープ内のOlb PID
   */
  String mOlbPid = "";
  /**
   * スコープ内のセキュリティコード
   */
  String mOlbSecurityCode = "";

  // ログイン処理中かを保持するフラグ
  private boolean mIsLoginInProcess = false;

  /**
   * Memory only and starts at 0 for each new instance.
   */
  private int mIncreasePoint = 0;
  /**
   * Starts true for each new instance and is never persisted.
   */
  private boolean mIsFirstHomeVisit = true;

  // サービス停止エラーを無視するか否かを保持するフラグ
  private boolean mShouldSkipServiceStopError = false;

  /**
   * PID が 暗号化、複合に失敗時に入る文字列
   */
  private static final String PID_ON_EXCEPTION = "excepion_while_decryption";

  /**
   * PID が 有効な値か否かをの判定処理<br>
   * PID が null 、空文字、そして暗号化、複合に失敗時に入る文字列（{@link UserRepository#PID_ON_EXCEPTION}）はinvalidと判定する
   *
   * @param pid : 判定する PID
   * @return true : validな値。false : invalidな値
   */
  public static boolean isValidPid(String pid) {

    // The marker is a non-blank string, so the blank check alone would accept it; the getters here
    // return it instead of throwing on a decrypt or format failure.
    if (TextUtils.equals(pid, PID_ON_EXCEPTION)) return false;

    if (AppUtils.isBlank(pid)) return false;

    return true;
  }

  /**
   * セキュリティコードが 有効な値か否かをの判定処理<br>
   * セキュリティコードが null 、空文字、そして暗号化、複合に失敗時に入る文字列（{@link UserRepository#PID_ON_EXCEPTION}）はinvalidと判定する
   *
   * @param securityCode : 判定するセキュリティコード
   * @return true : validな値。false : invalidな値
   */
  public static boolean isValidSecurityCode(String securityCode) {

    // Uses the same marker as PIDs because getOlbSecurityCode, through getPlainText, reports its
    // failures with PID_ON_EXCEPTION.
    if (TextUtils.equals(securityCode, PID_ON_EXCEPTION)) return false;

    if (AppUtils.isBlank(securityCode)) return false;

    return true;
  }

  /**
   * The debug toggle forces true; otherwise both stored flags must be true, and each defaults to
   * true when unset, so the tutorial shows until either setter stores false.
   */
  public boolean shouldShowTutorial() {
    return isShowAlwaysTutorial() || (
        SharedPrefs.getBooleanPrefOrDefault(mContext, SharedPrefs.PrefKey.SHOULD_SHOW_TUTORIAL_FOR_APP, true)
            && SharedPrefs.getBooleanPrefOrDefault(mContext, SharedPrefs.PrefKey.SHOULD_SHOW_TUTORIAL_FOR_NEW_LOGIN, true)
    );
  }

  public void setShouldShowTutorialForApp(boolean show) {
    SharedPrefs.putBooleanPref(
        mContext, SharedPrefs.PrefKey.SHOULD_SHOW_TUTORIAL_FOR_APP, show);
  }

  public void setShouldShowTutorialForNewLogin(boolean show) {
    SharedPrefs.putBooleanPref(
        mContext, SharedPrefs.PrefKey.SHOULD_SHOW_TUTORIAL_FOR_NEW_LOGIN, show);
  }

  // ====================================== PID ======================================= //
  public void setPID(String pid) {
    // Blank input writes an empty string, so it clears both the memory cache and the persisted
    // PID.
    final String EMPTY = "";
    String text = EMPTY;
    if (!AppUtils.isBlank(pid)) {
      mPID = pid;

      // Keeps an encrypt failure, where text is already plain, apart from a cipher that fails to
      // decrypt back.
      boolean canBeEncrypted = true;
      try {
        text = KeyStoreManager.getInstance().encrypt(pid);
      } catch (RuntimeException e) {
        // 暗号化失敗
        text = pid;
        canBeEncrypted = false;
      }

      // Round-trip check: the cipher is stored only if KeyStoreManager can decrypt it right now,
      // so a value that cannot be read back is not written; otherwise plain text is stored, which
      // getPID recognises when it is 15 digits.
      if (canBeEncrypted) {
        // 復号化できなければ平文のまま保存する
        if (!tryDecrypt(text)) text = pid;
      }
    } else {
      mPID = EMPTY;
    }

    // Always writes, including the empty string for blank input.
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.PONTA_ID,
        text);
  }

  /**
   * PIDのgetter
   *
   * @return PID。数字以外を含む場合や復号化失敗時は {@link UserRepository#PID_ON_EXCEPTION} が返ってくる
   */
  public String getPID() {
    // メモリキャッシュ
    if (!AppUtils.isBlank(mPID)) {
      // An empty field means nothing is cached yet; any non-blank value wins over storage.
      return mPID;
    }

    // 永続化キャッシュ
    String res = SharedPrefs.getStringPrefOrEmpty(
        mContext,
        SharedPrefs.PrefKey.PONTA_ID);
    // Nothing stored: resetGetProfiletime expires the profile caches and clears key data, then the
    // still blank memory value is returned.
    if (AppUtils.isBlank(res)) {
      // getProfileのキャッシュをリセットする
      resetGetProfiletime();
      return mPID;
    }

    // A 15-character stored value is taken as plain text and must be all digits; any other length
    // is treated as cipher text. For example "123456789012345" passes, is re-saved encrypted
    // through setPID and returned, while "12345678901234A" returns the marker.
    if (res.length() == 15) {
      // プレーンテキスト
      for (int i = 0; i < res.length(); i++) {
        if (!Character.isDigit(res.charAt(i))) {
          // resに数値以外の文字が含まれている場合
          // getProfileのキャッシュをリセットする
          resetGetProfiletime();

          // The marker is returned without filling mPID, so the next call checks storage again.
          return PID_ON_EXCEPTION;
        }
      }

      // 暗号化して保存
      setPID(res);
    } else {
      // 暗号化文字列
      try {
        // A successful decrypt fills the memory cache, so later calls skip the keystore.
        mPID = KeyStoreManager.getInstance().decrypt(res);
        res = mPID;
      } catch (RuntimeException e) {
        // getProfileのキャッシュをリセットする
        resetGetProfiletime();

        // 復号化失敗
        res = PID_ON_EXCEPTION;
      }
    }

    // On the plain-text path setPID has already filled mPID with the same value as res.
    return res;
  }

  /**
   * PIDのgetter
   *
   * @return PID。{@link UserRepository#getPID()} と異なり、getProfileのキャッシュをリセットしない
   */
  public String getPIDForDebugMenu() {
    // メモリキャッシュ
    if (!AppUtils.isBlank(mPID)) {
      return mPID;
    }

    // 永続化キャッシュ
    String res = SharedPrefs.getStringPrefOrEmpty(
        mContext,
        SharedPrefs.PrefKey.PONTA_ID);
    // Unlike getPID, a missing, non-digit or undecryptable stored value returns without calling
    // resetGetProfiletime, so viewing the PID here leaves the profile caches and key data
    // untouched.
    if (AppUtils.isBlank(res)) {
      return mPID;
    }

    // Same 15-digit plain-text rule as getPID; a plain-text hit is still re-saved encrypted
    // through setPID, so this read can write storage.
    if (res.length() == 15) {
      // プレーンテキスト
      for (int i = 0; i < res.length(); i++) {
        if (!Character.isDigit(res.charAt(i))) {
          // resに数値以外の文字が含まれている場合
          return PID_ON_EXCEPTION;
        }
      }

      // 暗号化して保存
      setPID(res);
    } else {
      // 暗号化文字列
      try {
        // Fills the shared memory cache, so getPID will later return this value directly.
        mPID = KeyStoreManager.getInstance().decrypt(res);
        res = mPID;
      } catch (RuntimeException e) {
        // 復号化失敗
        return PID_ON_EXCEPTION;
      }
    }

    return res;
  }

  // ====================================== OlaPID ======================================= //
  public void setOlaPid(String pid) {
    // Same encrypt, verify and fallback steps as setPID, applied to the PONTA_OLA_ID key and
    // mOlaPID.
    final String EMPTY = "";
    String text = EMPTY;
    if (!AppUtils.isBlank(pid)) {
      mOlaPID = pid;

      boolean canBeEncrypted = true;
      try {
        text = KeyStoreManager.getInstance().encrypt(pid);
      } catch (RuntimeException e) {
        // 暗号化失敗
        text = pid;
        canBeEncrypted = false;
      }

      // The cipher is kept only if it decrypts again now; otherwise the plain pid is stored.
      if (canBeEncrypted) {
        // 復号化できなければ平文のまま保存する
        if (!tryDecrypt(text)) text = pid;
      }
    } else {
      mOlaPID = EMPTY;
    }

    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.PONTA_OLA_ID,
        text);
  }

  /**
   * OlaPIDのgetter
   *
   * @return OlaPID。数字以外を含む場合や復号化失敗時は {@link UserRepository#PID_ON_EXCEPTION} が返ってくる
   */
  public String getOlaPid() {
    // メモリキャッシュ
    if (!AppUtils.isBlank(mOlaPID)) {
      // Memory cache first, as in getPID.
      return mOlaPID;
    }

    // 永続化キャッシュ
    String res = SharedPrefs.getStringPrefOrEmpty(
        mContext,
        SharedPrefs.PrefKey.PONTA_OLA_ID);
    // A missing OlaPID also triggers resetGetProfiletime, which empties mPID as well as mOlaPID.
    if (AppUtils.isBlank(res)) {
      // getProfileのキャッシュをリセットする
      resetGetProfiletime();
      return mOlaPID;
    }

    // Same 15-digit rule: an all-digit value is re-saved encrypted through setOlaPid; a non-digit
    // one returns the marker after resetting the profile caches.
    if (res.length() == 15) {
      // プレーンテキスト
      for (int i = 0; i < res.length(); i++) {
        if (!Character.isDigit(res.charAt(i))) {
          // resに数値以外の文字が含まれている場合
          // getProfileのキャッシュをリセットする
          resetGetProfiletime();

          return PID_ON_EXCEPTION;
        }
      }

      // 暗号化して保存
      setOlaPid(res);
    } else {
      // 暗号化文字列
      try {
        // Decrypt success fills the memory cache; failure resets the profile caches and returns
        // the marker.
        mOlaPID = KeyStoreManager.getInstance().decrypt(res);
        res = mOlaPID;
      } catch (RuntimeException e) {
        // getProfileのキャッシュをリセットする
        resetGetProfiletime();

        // 復号化失敗
        res = PID_ON_EXCEPTION;
      }
    }

    return res;
  }

  // ====================================== PRIVATE ======================================= //
  @VisibleForTesting
  void setEncryptText(String text, SharedPrefs.PrefKey key) {
    // 暗号化
    String encryptedText = tryEncryptDecrypt(text);
    // tryEncryptDecrypt returns an empty string for blank input and on any failure, so blank text
    // is stored as given and a failed encryption stores plain text.
    if (AppUtils.isBlank(encryptedText)) {
      // 暗号化に失敗したらplaintextのまま
      encryptedText = text;
    }

    SharedPrefs.putStringPref(mContext, key, encryptedText);
  }

  /**
   * Generic form of the getPID lookup: the caller passes its memory value, the pref key and the
   * plain-text length, and copies the result into its own cache, since this method sets no field
   * and never resets profile caches.
   */
  @VisibleForTesting
  String getPlainText(String plainText, SharedPrefs.PrefKey key, int length) {
    // メモリキャッシュ
    if (!AppUtils.isBlank(plainText)) {
      return plainText;
    }

    // 永続化キャッシュ
    String res = SharedPrefs.getStringPrefOrEmpty(mContext, key);
    // A blank stored value is returned unchanged.
    if (AppUtils.isBlank(res)) {
      return res;
    }

    // For example, with length 7 a stored "1234567" is plain text, is re-saved encrypted through
    // setEncryptText and returned as is; a stored value of any other length goes to decrypt.
    if (res.length() == length) {
      // プレーンテキスト
      for (int i = 0; i < res.length(); i++) {
        if (!Character.isDigit(res.charAt(i))) {
          // resに数値以外の文字が含まれている場合
          return PID_ON_EXCEPTION;
        }
      }

      // 保存済みのプレーンテキストを暗号化して保存
      setEncryptText(res, key);
    } else {
      // 暗号化文字列
      try {
        // A decrypt failure becomes the marker instead of propagating to the caller.
        res = KeyStoreManager.getInstance().decrypt(res);
      } catch (RuntimeException e) {
        // 復号化失敗
        res = PID_ON_EXCEPTION;
      }
    }

    return res;
  }

  /**
   * The decrypted text is discarded; the only result is whether decrypt threw a RuntimeException.
   */
  @VisibleForTesting
  boolean tryDecrypt(String text) {
    try {
      KeyStoreManager.getInstance().decrypt(text);
      // 復号化できた
      return true;
    } catch (RuntimeException e) {
      // 復号化失敗
      return false;
    }
  }

  /**
   * Returns the cipher only when encryption succeeded and the cipher decrypts again; every other
   * outcome, including blank input, yields an empty string, which callers treat as "store plain
   * text".
   */
  @VisibleForTesting
  String tryEncryptDecrypt(String plainText) {
    String encryptedText = "";
    if (AppUtils.isBlank(plainText)) {
      return encryptedText;
    }

    boolean canBeEncrypted = true;
    try {
      encryptedText = KeyStoreManager.getInstance().encrypt(plainText);
    } catch (RuntimeException e) {
      // 暗号化失敗
      canBeEncrypted = false;
    }

    // canBeDecrypted keeps its initial true when encryption failed.
    boolean canBeDecrypted = true;
    if (canBeEncrypted) {
      canBeDecrypted = tryDecrypt(encryptedText);
    }

    // If encryption failed, encryptedText is still empty here, so this branch also returns an
    // empty string.
    if (canBeDecrypted) {
      return encryptedText;
    }

    return "";
  }

  // ====================================== END ======================================= //

  /**
   * Pidの暗号化データのsetter
   *
   * @param pid Pidの暗号化データ
   */
  public void setEncPid(String pid) {
    // Stored as given, without the keystore; resetGetProfiletime clears it by passing null.
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.ENC_PID,
        pid);
  }

  public String getEncPid() {
    return SharedPrefs.getStringPrefOrEmpty(
        mContext,
        SharedPrefs.PrefKey.ENC_PID);
  }

  /**
   * OLBのPidのsetter
   *
   * @param pid : Pid
   */
  public void setOlbPid(String pid) {
    // メモリキャッシュに保存
    mOlbPid = pid;

    // The memory cache keeps the plain value and only the stored copy is encrypted. For null, as
    // from deleteOlbData, tryEncryptDecrypt returns empty, so null itself is written.
    String text = tryEncryptDecrypt(pid);
    if (AppUtils.isBlank(text)) {
      // 暗号化に失敗したらplaintextのまま
      text = pid;
    }

    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.PONTA_OLB_ID, text);
  }

  /**
   * OLBのPidのgetter
   *
   * @return OLBのPid
   */
  public String getOlbPid() {
    // 15 is the plain-text length for this id in getPlainText.
    String pid = getPlainText(mOlbPid, SharedPrefs.PrefKey.PONTA_OLB_ID, 15);
    // The marker is not cached, so a later call tries storage again.
    if (!TextUtils.equals(pid, PID_ON_EXCEPTION)) {
      mOlbPid = pid;
    }
    return pid;
  }

  /**
   * OLBデータの削除
   */
  public void deleteOlbData() {
    // setOlbPid and setOlbSecurityCode also clear their memory caches here; the hashed OLB PID is
    // not touched.
    setOlbPid(null);
    setOlbSecurityCode(null);
    setTogoParam(null);
    // null is not equal to "0", so the guard in setOlbPoint lets it through: the stored point
    // becomes null and the sink may also receive null.
    setOlbPoint(null);
  }

  /**
   * ハッシュ化されたPidのsetter
   *
   * @param hashedOlbPid : ハッシュ化されたPid
   */
  public void setHashOlbPid(String hashedOlbPid) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.HASH_OLB_PID, hashedOlbPid);
  }

  /**
   * ハッシュ化されたPidのgetter
   * @return ハッシュ化されたPid
   */
  public String getHashOlbPid() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.HASH_OLB_PID);
  }

  /**
   * トグパラメータのsetter
   *
   * @param togoParam トグパラメータ
   */
  public void setTogoParam(String togoParam) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.TOGO_PARAM, togoParam);
  }

  /**
   * トグパラメータのgetter
   *
   * @return トグパラメータ
   */
  public String getTogoParam() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.TOGO_PARAM);
  }

  /**
   * ポイントのsetter
   *
   * @param point ポイント
   */
  public void setCurrentPoint(String point) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.CURRENT_POINT, point);
    // The stored point and the sink are updated together on every call.
    mAnalytics.setPoints(point);
  }

  /**
   * ポイントのgetter
   *
   * @return ポイント
   */
  public String getCurrentPoint() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.CURRENT_POINT);
  }

  /**
   * 前回ログインポイントのsetter
   *
   * @param point ポイント
   */
  public void setLastLoginPoint(String point) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.LAST_LOGIN_POINT, point);
  }

  /**
   * 前回ログインポイントのgetter
   *
   * @return ポイント
   */
  public String getLastLoginPoint() {
    // Defaults to "-" when never stored, unlike most string getters here, which default to an
    // empty string.
    return SharedPrefs.getStringPrefOrDefault(mContext, SharedPrefs.PrefKey.LAST_LOGIN_POINT, "-");
  }

  /**
   * シークレットキーのgetter
   *
   * @return 暗号化に使用する秘密鍵
   */
  public String getEncDataKey() {
    return SharedPrefs.getStringPrefOrEmpty(
        mContext,
        SharedPrefs.PrefKey.ENC_DATA_KEY);
  }

  /**
   * シークレットキーのsetter
   *
   * @param key キー
   */
  public void setEncDataKey(String key) {
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.ENC_DATA_KEY,
        key);
  }

  /**
   * UUIDのgetter
   *
   * @return UUID
   */
  public String getUUID() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.UUID);
  }

  /**
   * UUIDのsetter
   *
   * @param uuid UUID
   */
  public void setUUID(String uuid) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.UUID, uuid);
  }

  public String getPublicUUID() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.PUBLIC_UUID);
  }

  public void setPublicUUID(String publicUUID) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.PUBLIC_UUID, publicUUID);
  }

  /**
   * セグメント情報のsetter
   *
   * @param segment セグメント情報
   */
  public void setSegmentInfo(String segment) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.SEGMENT_INFO, segment);
  }

  public void setSnsDeviceToken(String token) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.SNS_DEVICE_TOKEN, token);
  }

  /**
   * SNSのデバイストークンを返す
   * @return デバイストークン
   */
  public String getSnsDeviceToken() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.SNS_DEVICE_TOKEN);
  }

  /**
   * サービス停止ステータスのsetter
   *
   * @param status サービス停止ステータス
   */
  public void setServiceStopStatus(String status) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.SERVICE_STOP_STATUS, status);
  }

  /**
   * サービス停止ステータス のgetter
   *
   * @return サービス停止ステータス
   */
  public String getServiceStopStatus() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.SERVICE_STOP_STATUS);
  }

  /**
   * 退会ステータス のsetter
   *
   * @param status 退会ステータス
   */
  public void setLeaveStatus(String status) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.LEAVE_STATUS, status);
  }

  /**
   * 退会ステータス のgetter
   *
   * @return 退会ステータス
   */
  public String getLeaveStatus() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.LEAVE_STATUS);
  }

  /**
   * 退会取消ステータス のsetter
   *
   * @param cancel 退会取消ステータス
   */
  public void setLeaveCancel(String cancel) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.LEAVE_CANCEL, cancel);
  }

  public long getLastLoginDate() {
    return SharedPrefs.getLongPref(mContext, SharedPrefs.PrefKey.LAST_LOGIN_DATE);
  }

  public void setLastLoginDate(long date) {
    SharedPrefs.putLongPref(mContext, SharedPrefs.PrefKey.LAST_LOGIN_DATE, date);
  }

  public long getWelcomeDateTimeLimit() {
    return SharedPrefs.getLongPref(mContext, SharedPrefs.PrefKey.WELCOME_DATE_TIME_LIMIT);
  }

  public void deleteWelcomeDateTimeLimit() {
    SharedPrefs.removePref(mContext, SharedPrefs.PrefKey.WELCOME_DATE_TIME_LIMIT);
  }

  public void setWelcomeDateTimeLimit(long dateTime) {
    SharedPrefs.putLongPref(mContext, SharedPrefs.PrefKey.WELCOME_DATE_TIME_LIMIT, dateTime);
  }

  /**
   * ログイン状態を保持する
   *
   * @param loginStatus ログイン状態
   */
  public void setLoginStatus(String loginStatus) {
    // Mapped before storing, so the pref, memory and sink all hold the name rather than the raw
    // input.
    mLoginStatus = LoginHelper.LoginStatus.nameForValue(loginStatus);
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.LOGIN_STATUS,
        mLoginStatus);
    mAnalytics.setAuthType(mLoginStatus);
  }

  public String getLoginStatus() {
    // Memory first; when memory is blank, as in a new instance, the stored name is read.
    return AppUtils.isBlank(mLoginStatus)
        ? SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.LOGIN_STATUS)
        : mLoginStatus;
  }

  /**
   * 会員ステータスのsetter
   *
   * @param memberType 会員ステータス
   */
  public void setMemberType(String memberType) {
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.MEMBER_TYPE,
        memberType);
    // The sink gets the raw member type, exactly as stored.
    mAnalytics.setMemberType(memberType);
  }

  public void setCardlessFlag(boolean isCardless) {
    SharedPrefs.putBooleanPref(mContext, SharedPrefs.PrefKey.CARDLESS_FLAG, isCardless);
  }

  public boolean isCardless() {
    return SharedPrefs.getBooleanPref(mContext, SharedPrefs.PrefKey.CARDLESS_FLAG);
  }

  /**
   * @return 会員ステータス
   */
  public String getMemberType() {
    return SharedPrefs.getStringPref(mContext, SharedPrefs.PrefKey.MEMBER_TYPE);
  }

  /**
   * 会員ステータス(公式JSON区分値)のsetter
   *
   * @param pidType 会員ステータス(公式JSON区分値)
   */
  public void setPidType(String pidType) {
    // Memory only; getPidType returns null until this is called.
    mPidType = pidType;
  }

  /**
   * @return 会員ステータス(公式JSON区分値)
   */
  public String getPidType() {
    return mPidType;
  }

  /**
   * csrfTokenのsetter
   */
  public void setCsrfToken(String csrfToken) {
    mCsrfToken = csrfToken;
  }

  /**
   * @return csrfToken
   */
  public String getCsrfToken() {
    return mCsrfToken;
  }

  public void setTermsAgreement(boolean agree) {
    SharedPrefs.putBooleanPref(
        mContext,
        SharedPrefs.PrefKey.AGREEMENT_TERMS,
        agree);
  }

  /**
   * 利用規約のステータスのgetter
   *
   * @return 利用規約への同意があれいtrue
   */
  public boolean getTermsAgreement() {
    return SharedPrefs.getBooleanPref(mContext, SharedPrefs.PrefKey.AGREEMENT_TERMS);
  }

  public String getTermsOfUseDate() {
    return SharedPrefs.getStringPrefOrEmpty(
        mContext,
        SharedPrefs.PrefKey.TERMS_OF_USE_DATE);
  }

  public void setTermsOfUseDate(String date) {
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.TERMS_OF_USE_DATE,
        date);
  }

  public void setFirstLoginFlag(boolean isFirst) {
    SharedPrefs.putBooleanPref(
        mContext,
        SharedPrefs.PrefKey.IS_FIRSTLOGIN,
        isFirst);
  }

  public void setFirstLoginCache(boolean isFirst) {
    mIsFirstLogin = isFirst;
  }

  /**
   * @return 初回ログインフラグ
   */
  public boolean isFirstLoginCache() {
    // setFirstLoginFlag writes only the pref and setFirstLoginCache only memory, so once memory is
    // filled, later pref changes are not seen here until the instance is recreated. An unset pref
    // counts as true.
    if (mIsFirstLogin == null) {
      // メモリキャッシュになかったときのみ永続化領域にアクセスする
      mIsFirstLogin = SharedPrefs.getBooleanPrefOrDefault(
          mContext,
          SharedPrefs.PrefKey.IS_FIRSTLOGIN,
          true
      );
    }
    return mIsFirstLogin;
  }

  public void setFirstScreenBrowsed(boolean bool) {
    SharedPrefs.putBooleanPref(
        mContext, SharedPrefs.PrefKey.FIRST_SCREEN_BROWSED_FLAG, bool
    );
  }

  public boolean hasFirstScreenBrowsed() {
    return SharedPrefs.getBooleanPref(
        mContext, SharedPrefs.PrefKey.FIRST_SCREEN_BROWSED_FLAG
    );
  }

  public void setShouldShowHighPointCaution(boolean shouldShow) {
    SharedPrefs.putBooleanPref(
        mContext,
        SharedPrefs.PrefKey.SHOULD_SHOW_HIGH_POINT_CAUTION,
        shouldShow);
  }

  public void setShouldShowHighPointCautionCache(boolean shown) {
    mShouldShowHighPointCaution = shown;
  }

  public boolean shouldShowHighPointCaution() {
    // Same caching rule as isFirstLoginCache: only the first read touches storage, defaulting to
    // true, and after that only setShouldShowHighPointCautionCache changes the result.
    if (mShouldShowHighPointCaution == null) {
      // メモリキャッシュになかったときのみ永続化領域にアクセスする
      mShouldShowHighPointCaution =  SharedPrefs.getBooleanPrefOrDefault(
          mContext,
          SharedPrefs.PrefKey.SHOULD_SHOW_HIGH_POINT_CAUTION,
          true
      );
    }
    return mShouldShowHighPointCaution;
  }

  /**
   * @param vtkt コンテキストトークン
   */
  public void setVtkt(String vtkt) {
    // Written to memory and storage together, so getVtkt still finds it in a new instance.
    mVtkt = vtkt;
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.VTKT, vtkt);
  }

  /**
   * @return コンテキストトークン。auログイン時以外はnull
   */
  public String getVtkt() {
    // Returns null unless LoginHelper.isAuLoggedIn is true, even when a token is stored;
    // getVtktForAuPay skips this login check.
    if (LoginHelper.isAuLoggedIn(mContext)) {
      return AppUtils.isBlank(mVtkt)
          ? SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.VTKT)
          : mVtkt;
    }

    return null;
  }

  /**
   * au支払からつけかえする際に使用するvtktを取得
   * @return vtkt
   */
  public String getVtktForAuPay() {
    // Same memory-then-storage lookup as getVtkt, without the login check.
    return AppUtils.isBlank(mVtkt)
        ? SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.VTKT)
        : mVtkt;
  }

  public void setVtktBeforeLogin(String vtktBeforeLogin) {
    SharedPrefs.putStringPref(
        mContext, SharedPrefs.PrefKey.VTKT_BEFORE_LOGIN, vtktBeforeLogin
    );
  }

  public String getVtktBeforeLogin() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.VTKT_BEFORE_LOGIN);
  }

  public void setRecommendationShownFlag(boolean isShown) {
    SharedPrefs.putBooleanPref(
        mContext,
        SharedPrefs.PrefKey.IS_RECOMMENDATION_SHOWN,
        isShown);
  }

  public boolean isRecommendationShown() {
    return SharedPrefs.getBooleanPref(
        mContext, SharedPrefs.PrefKey.IS_RECOMMENDATION_SHOWN);
  }

  public void setInfoNotificationItemClosed(boolean isClosed) {
    SharedPrefs.putBooleanPref(mContext, SharedPrefs.PrefKey.INFO_NOTIFICATION_ITEM_CLOSED_FLAG, isClosed);
  }

  public boolean isInfoNotificationItemClosed() {
    return SharedPrefs.getBooleanPref(mContext, SharedPrefs.PrefKey.INFO_NOTIFICATION_ITEM_CLOSED_FLAG);
  }

  public String getSelectedCountry() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.SELECTED_COUNTRY);
  }

  public void setSelectedCountry(String countryCode) {
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.SELECTED_COUNTRY,
        countryCode);
  }

  public String getScEncPid() {
    return SharedPrefs.getStringPrefOrEmpty(
        mContext,
        SharedPrefs.PrefKey.SC_ENC_PID);
  }

  public void setScEncPid(String pid) {
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.SC_ENC_PID,
        pid);
  }

  public String getIwEncPid() {
    return SharedPrefs.getStringPrefOrEmpty(
        mContext,
        SharedPrefs.PrefKey.IW_ENC_PID);
  }

  @Nullable
  public String getIwEncPidForAppUser() {
    // Reads with getStringPref instead of the OrEmpty variant, and the result is marked nullable,
    // unlike getIwEncPid.
    return SharedPrefs.getStringPref(
        mContext,
        SharedPrefs.PrefKey.IW_ENC_PID);
  }

  public void setIwEncPid(String pid) {
    SharedPrefs.putStringPref(
        mContext,
        SharedPrefs.PrefKey.IW_ENC_PID,
        pid);
  }

  // BASE_DATE_FOR_APP_REVIEW
  public long getBaseDateForAppReview() {
    return SharedPrefs.getLongPref(mContext, SharedPrefs.PrefKey.BASE_DATE_FOR_APP_REVIEW);
  }

  public void setBaseDateForAppReview(long timeMillis) {
    SharedPrefs.putLongPref(mContext, SharedPrefs.PrefKey.BASE_DATE_FOR_APP_REVIEW, timeMillis);
  }

  // DAILY_MOVIE_OBTAINED_COUNT
  public int getDailyMovieObtainedCount() {
    return SharedPrefs.getIntPref(mContext, SharedPrefs.PrefKey.DAILY_MOVIE_OBTAINED_COUNT);
  }

  public void setDailyMovieObtainedCount(int count) {
    SharedPrefs.putIntPref(mContext, SharedPrefs.PrefKey.DAILY_MOVIE_OBTAINED_COUNT, count);
  }

  // DAILY_MOVIE_LAST_OBTAINED_DATE
  public long getDailyMovieLastObtainedDate() {
    return SharedPrefs.getLongPref(mContext, SharedPrefs.PrefKey.DAILY_MOVIE_LAST_OBTAINED_DATE);
  }

  public void setDailyMovieLastObtainedDate(long timeMillis) {
    SharedPrefs.putLongPref(mContext, SharedPrefs.PrefKey.DAILY_MOVIE_LAST_OBTAINED_DATE, timeMillis);
  }

  // DEV_IS_SHOW_ALWAYS_TUTORIAL
  public boolean isShowAlwaysTutorial() {
    // Debug flag; an unset pref counts as false.
    Boolean showTuto = SharedPrefs.getBooleanPrefOrDefault(mContext, SharedPrefs.PrefKey.DEV_IS_SHOW_ALWAYS_TUTORIAL, false);
    return showTuto;
  }

  public void toggleShowAlwaysTutorial() {
    // Reads the current value and writes its negation; the two steps are not atomic.
    SharedPrefs.putBooleanPref(mContext, SharedPrefs.PrefKey.DEV_IS_SHOW_ALWAYS_TUTORIAL, !isShowAlwaysTutorial());
  }

  //PGAC_TERMS_FILENAME
  public String getPgacTermsFilename(String versionName) {
    // Each versionName gives its own entry under the PGAC_TERMS_FILENAME key.
    return SharedPrefs.getStringPrefWithSuffix(mContext, SharedPrefs.PrefKey.PGAC_TERMS_FILENAME, versionName);
  }

  public void setPgacTermsFilename(String versionName, String filename) {
    SharedPrefs.PrefKey key = SharedPrefs.PrefKey.PGAC_TERMS_FILENAME;
    // Builds the key as the key name followed by versionName and writes it with commit, which
    // blocks until the write finishes.
    mContext.getSharedPreferences(key.getFileName(), Context.MODE_PRIVATE).edit().putString(key.getKeyName() + versionName, filename).commit();
  }

  public void deletePgacTermsFilename(String versionName) {

    SharedPrefs.removePrefWithSuffix(mContext, SharedPrefs.PrefKey.PGAC_TERMS_FILENAME, versionName);
  }

  //PGAC_AGREEMENT_TERMS
  public boolean isPgacTermsAgreed(String versionName) {
    SharedPrefs.PrefKey key = SharedPrefs.PrefKey.PGAC_AGREEMENT_TERMS;
    // Reads the key name plus versionName directly, defaulting to false when that version was
    // never agreed.
    return mContext.getSharedPreferences(key.getFileName(), Context.MODE_PRIVATE).getBoolean(key.getKeyName() + versionName, false);
  }

  public void setPgacTermsAgreement(String versionName, boolean agreed) {
    SharedPrefs.PrefKey key = SharedPrefs.PrefKey.PGAC_AGREEMENT_TERMS;
    // Written with commit, so the agreement is on disk before the call returns.
    mContext.getSharedPreferences(key.getFileName(), Context.MODE_PRIVATE).edit().putBoolean(key.getKeyName() + versionName, agreed).commit();
  }

  public void deletePgacTermsAgreement(String versionName) {

    SharedPrefs.removePrefWithSuffix(mContext, SharedPrefs.PrefKey.PGAC_AGREEMENT_TERMS, versionName);
  }

  //all pgacSetting
  public void removeAllPgacSetting() {
    // Clears the whole PGAC_SETTING pref file through SharedPrefs.clearPrefs, not just one
    // version's keys.
    SharedPrefs.clearPrefs(mContext, SharedPrefs.PrefFile.PGAC_SETTING);
  }

  /**
   * SELECTED_CARD
   *
   * @param selected_card 選択中のカード
   */
  public void setSelectedCard(int selected_card) {
    SharedPrefs.putIntPref(mContext, SharedPrefs.PrefKey.SELECTED_CARD, selected_card);
  }

  /**
   * SELECTED_CARD
   *
   * @return 選択中のカード
   */
  public int getSelectedCard() {
    return SharedPrefs.getIntPref(mContext, SharedPrefs.PrefKey.SELECTED_CARD);
  }

  //PGAC_APP_ID
  public void setPgacAppID(String appID) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.PGAC_APP_ID, appID);
  }

  public String getPgacAppID() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.PGAC_APP_ID);
  }

  //PIM_FLAG
  public void setPimFlg(boolean isPim) {
    SharedPrefs.putBooleanPref(mContext, SharedPrefs.PrefKey.PIM_FLAG, isPim);
  }

  public boolean hasPimFlg() {
    return SharedPrefs.getBooleanPref(mContext, SharedPrefs.PrefKey.PIM_FLAG);
  }

  public void setIncreasePoint(int point) {
    // Memory only; the value is lost when the instance is recreated.
    mIncreasePoint = point;
  }

  public int getIncreasePoint() {
    return mIncreasePoint;
  }

  // 位置情報 画面表示フラグセッター
  public void setLocationDialogStatus(boolean flag) {
    SharedPrefs.putBooleanPref(
        mContext,
        SharedPrefs.PrefKey.LOCATION_DIALOG_SHOWN_FLAG,
        flag);
  }

  // 位置情報 権限状態が保存済みかの取得
  public boolean isExistLocationPermissionStatus() {
    // Reports whether the key exists, whatever its stored value.
    return SharedPrefs.hasPref(
        mContext,
        SharedPrefs.PrefKey.LOCATION_PERMISSION_FLAG);
  }

  // 位置情報 削除
  public void removeLocationPermissionStatus() {
    SharedPrefs.removePref(
        mContext,
        SharedPrefs.PrefKey.LOCATION_PERMISSION_FLAG);
  }

  // 位置情報 画面表示フラグゲッター
  public boolean isLocationDialogShown() {
    return SharedPrefs.getBooleanPref(
        mContext, SharedPrefs.PrefKey.LOCATION_DIALOG_SHOWN_FLAG);
  }

  // 位置情報 画面表示フラグ（バックグランドダイアログ）セッター
  public void setLocationDialogShownBackground(boolean flag) {
    SharedPrefs.putBooleanPref(
        mContext,
        SharedPrefs.PrefKey.LOCATION_DIALOG_SHOWN_BACKGROUND_FLAG,
        flag);
  }

  // 位置情報 画面表示フラグ（バックグランドダイアログ）ゲッター
  public boolean isLocationDialogShownBackground() {
    return SharedPrefs.getBooleanPref(
        mContext, SharedPrefs.PrefKey.LOCATION_DIALOG_SHOWN_BACKGROUND_FLAG);
  }

  // プッシュ通知 画面表示フラグセッター
  public void setNotificationDialogShown(boolean isShown) {
    SharedPrefs.putBooleanPref(
        mContext,
        SharedPrefs.PrefKey.NOTIFICATION_DIALOG_SHOWN_FLAG,
        isShown);
  }

  // プッシュ通知 画面表示フラグゲッター
  public boolean isNotificationDialogShown() {
    return SharedPrefs.getBooleanPref(
        mContext, SharedPrefs.PrefKey.NOTIFICATION_DIALOG_SHOWN_FLAG);
  }

  @VisibleForTesting
  public String getAdjustUninstallDetectionPushReceivedDate() {
    return SharedPrefs.getStringPrefOrEmpty(mContext,
        SharedPrefs.PrefKey.ADJUST_UNINSTALL_DETECTION_PUSH_RECEIVED_DATE);
  }

  /**
   * Stores the current time as text in the given pattern with milliseconds and the device time
   * zone; the ja-JP-JP locale makes java.text use the Japanese imperial calendar, so yyyy is the
   * era year, not the Gregorian year.
   */
  @VisibleForTesting
  public void setAdjustUninstallDetectionPushReceivedDate() {
    // 取得日時
    Date receivedDate = new Date();
    // ロケール
    Locale currentLocale = new Locale("ja", "JP", "JP");
    // 日付フォーマット
    DateFormat format =
        new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", currentLocale);

    SharedPrefs.putStringPref(mContext,
        SharedPrefs.PrefKey.ADJUST_UNINSTALL_DETECTION_PUSH_RECEIVED_DATE,
        format.format(receivedDate));
  }

  public String getAlreadyShownImportantPopupStartPeriod() {
    return SharedPrefs.getStringPrefOrEmpty(mContext,
        SharedPrefs.PrefKey.ALREADY_SHOWN_IMPORTANT_POPUP_START_PERIOD);
  }

  public void setAlreadyShownImportantPopupStartPeriod(String startPeriod) {
    SharedPrefs.putStringPref(mContext,
        SharedPrefs.PrefKey.ALREADY_SHOWN_IMPORTANT_POPUP_START_PERIOD, startPeriod);
  }

  public void setRecommendVersion(String recommendedVersionName) {

    SharedPrefs.putStringPref(mContext,
        SharedPrefs.PrefKey.RECOMMEND_UPDATE_VERSION, recommendedVersionName);
  }

  public String getRecommendVersion() {
    return SharedPrefs.getStringPrefOrEmpty(mContext,
        SharedPrefs.PrefKey.RECOMMEND_UPDATE_VERSION);
  }

  public void setForceUpdateVersion(String forceUpdateVersionName) {

    SharedPrefs.putStringPref(mContext,
        SharedPrefs.PrefKey.FORCE_UPDATE_VERSION, forceUpdateVersionName);
  }

  @Nullable
  public String getLatestAppVersion() {
    return SharedPrefs.getStringPref(mContext, SharedPrefs.PrefKey.LATEST_APP_VERSION);
  }

  public void setLatestAppVersion() {

    // Stores a fixed literal; nothing is read from the running build or an argument.
    SharedPrefs.putStringPref(mContext,
        SharedPrefs.PrefKey.LATEST_APP_VERSION, "6.27.1");
  }

  // getProfileのOLAエラーコードを保持
  public void setGetProfileErrorCodeOnOla(String errorCode) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.OLA_GET_PROFILE_ERROR_CODE, errorCode);
  }

  public String getProfileErrorCodeOnOla() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.OLA_GET_PROFILE_ERROR_CODE);
  }

  // 仮会員ステータスエラー状態を保持
  public void setGetProfileErrorCodeOnTemporaryMember(String errorCode) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.TEMPORARY_MEMBER_GET_PROFILE_ERROR_CODE, errorCode);
  }

  public boolean isIncorrectUUIDOnTemporaryMember() {

    ErrorCode errorCode = getProfileErrorCodeOnTemporaryMember();
    // True for either of two error codes stored through setGetProfileErrorCodeOnTemporaryMember;
    // ErrorCode.fromCode does the string-to-code mapping.
    if (errorCode == ErrorCode.INVALID_UUID || errorCode == ErrorCode.EOS4000001) {
      return true;
    }

    return false;
  }

  public ErrorCode getProfileErrorCodeOnTemporaryMember() {
    // Parses the stored text on every call; getProfileErrorCodeStringOnTemporaryMember returns the
    // same value unparsed.
    return ErrorCode.fromCode(SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.TEMPORARY_MEMBER_GET_PROFILE_ERROR_CODE));
  }

  public String getProfileErrorCodeStringOnTemporaryMember() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.TEMPORARY_MEMBER_GET_PROFILE_ERROR_CODE);
  }

  /**
   * Called by getPID and getOlaPid when the stored id is missing or unreadable; it returns early
   * during OLB login, so OLB state and caches are left alone then.
   */
  @VisibleForTesting
  void resetGetProfiletime() {

    // OLBログイン時は何もしない
    if( LoginHelper.isOlbLoggedIn( mContext ) ) {
      return;
    }

    // キャッシュを無効にする
    CacheExpiry.resetProfileTime(mContext);
    // Both profile and member type caches expire, so the next fetch goes back to the API instead
    // of reusing cached data.
    CacheExpiry.resetMemberTypeTime(mContext);

    // メモリのPID情報をクリアする
    setEncPid(null);
    // The memory PIDs are cleared directly, not through setPID or setOlaPid, which would also
    // overwrite PONTA_ID and PONTA_OLA_ID in storage.
    mPID = "";
    mOlaPID = "";
    setEncDataKey(null);
  }

  /**
   * GetProfile の結果を保持する
   *
   * @param result GetProfileAPI のレスポンス
   * @param willLogoutWhenErrorOccurs : true の場合、会員種別と連携解除日も保持する
   */
  public void saveProfileResponse(
      GetProfileResponse result,
      boolean willLogoutWhenErrorOccurs
  ) {

    // ユーザ情報を保持
    setSegmentInfo(result.getSegmentInfo());

    // The stop, leave and leave-cancel values are overwritten on every call, whatever the login
    // type.
    setServiceStopStatus(result.getServiceStopStatus());
    setLeaveStatus(result.getLeaveStatus());
    setLeaveCancel(result.getLeaveCancel());

    // During OLB login the points go to OLB_POINT, subject to its "0" guard; otherwise they go to
    // CURRENT_POINT, and both paths may update the sink.
    if (LoginHelper.isOlbLoggedIn(mContext)) {
      setOlbPoint(result.getCurrentPoints());
    } else {
      setCurrentPoint(result.getCurrentPoints());
    }

    // Only the exact, case-sensitive string "true" sets the flag; null or any other text stores
    // false.
    setPimFlg(TextUtils.equals(result.getPimFlg(), "true"));
    setCardlessFlag(result.isCardless());
    setPidType(result.getType());

    setIwEncPid(result.getIwEncPid());

    // During OLB login the auth type and SC encrypted PID are not written, so earlier stored
    // values remain.
    if( !LoginHelper.isOlbLoggedIn( mContext )
    ) {
      // 認証種別を保持しておく
      setLoginStatus(result.getAuthType());
      setScEncPid(result.getScEncPid());
    }

    // 会員種別と連携解除日を保持する
    if (willLogoutWhenErrorOccurs) {
      // Member type and both disconnect dates change only when the caller passes true; otherwise
      // the previous values stay.
      setMemberType(result.getMemberType());
      setRidDisconnectDate(result.getRidDisconnectDate());
      setAuidDisconnectDate(result.getAuidDisconnectDate());
    }
  }

  public String getRankInquiryTargetRank() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.RANK_INQUIRY_TARGET_RANK);
  }

  public void setRankInquiryTargetRank(String value) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.RANK_INQUIRY_TARGET_RANK, value);
  }

  public String getRankInquiryTargetMonth() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.RANK_INQUIRY_TARGET_MONTH);
  }

  public void setRankInquiryTargetMonth(String value) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.RANK_INQUIRY_TARGET_MONTH, value);
  }

  public String getOlbSecurityCode() {
    // 7 is the plain-text length of the security code in getPlainText; the marker is not cached,
    // so a failure is retried on the next call.
    String res = getPlainText(mOlbSecurityCode, SharedPrefs.PrefKey.OLB_SECURITY_CODE, 7);
    if (!TextUtils.equals(res, PID_ON_EXCEPTION)) {
      mOlbSecurityCode = res;
    }
    return res;
  }

  public void setOlbSecurityCode(String olbSecurityCode) {
    // The memory cache keeps the plain code; only the stored copy is encrypted, falling back to
    // plain text when tryEncryptDecrypt returns empty.
    mOlbSecurityCode = olbSecurityCode;

    String text = tryEncryptDecrypt(olbSecurityCode);
    if (AppUtils.isBlank(text)) {
      // 暗号化に失敗したらplaintextのまま
      text = olbSecurityCode;
    }

    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.OLB_SECURITY_CODE, text);
  }

  public void setOlbPoint(String olbPoint) {
    // A "0" is ignored while a non-blank point is stored: stored "1200" with incoming "0" keeps
    // "1200" and sends nothing to the sink, while with nothing stored, "0" is saved.
    if (TextUtils.equals(olbPoint, "0") && !AppUtils.isBlank(getOlbPoint())) {
      return;
    }

    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.OLB_POINT, olbPoint);

    // The sink gets the OLB point when LoginHelper.isRidOrAuLoggedIn is false, or when it is true
    // but no current point is stored, so an existing current point is not replaced in the sink.
    if (!LoginHelper.isRidOrAuLoggedIn(mContext)) {
      mAnalytics.setPoints(olbPoint);
    } else if( AppUtils.isBlank( getCurrentPoint() ) ) {
      mAnalytics.setPoints( olbPoint );
    }
  }

  public String getOlbPoint() {
    return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.OLB_POINT);
  }

  public boolean isOlbFirstLogin() {
    // Unset counts as true; the only setter, setOlbFirstLoginFlag, can store nothing but false.
    return SharedPrefs.getBooleanPrefOrDefault(mContext, SharedPrefs.PrefKey.IS_OLB_FIRSTLOGIN, true);
  }

  public void setOlbFirstLoginFlag() {
    SharedPrefs.putBooleanPref(mContext, SharedPrefs.PrefKey.IS_OLB_FIRSTLOGIN, false);
  }

  public boolean isOlaFirstLogin() {
    // Same one-way flag as isOlbFirstLogin, for OLA.
    return SharedPrefs.getBooleanPrefOrDefault(mContext, SharedPrefs.PrefKey.IS_OLA_FIRSTLOGIN, true);
  }

  public void setOlaFirstLoginFlag() {
    SharedPrefs.putBooleanPref(mContext, SharedPrefs.PrefKey.IS_OLA_FIRSTLOGIN, false);
  }

  public void setRidDisconnectDate(String ridDisconnectDate) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.RID_DISCONNECT_DATE, ridDisconnectDate);
  }

  public String getRidDisconnectDate() {
    return SharedPrefs.getStringPref(mContext, SharedPrefs.PrefKey.RID_DISCONNECT_DATE);
  }

  public void setAuidDisconnectDate(String auidDisconnectDate) {
    SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.AUID_DISCONNECT_DATE, auidDisconnectDate);
  }

  public String getAuidDisconnectDate() {
    return SharedPrefs.getStringPref(mContext, SharedPrefs.PrefKey.AUID_DISCONNECT_DATE);
  }

  // リサーチ新着時の処理
  public boolean isPontaResearchNewArrival() {
    return SharedPrefs.getBooleanPrefOrDefault(mContext, SharedPrefs.PrefKey.PONTA_RESEARCH_NEW_ARRIVAL, false);
  }

  public long getPontaResearchNewArrivalNextUpdateTime() {
    return SharedPrefs.getLongPref(mContext,
        SharedPrefs.PrefKey.PONTA_RESEARCH_NEW_ARRIVAL_NEXT_UPDATE_TIME);
  }

  public void setPontaResearchNewArrival(boolean newArrival) {
    SharedPrefs.putBooleanPref(mContext, SharedPrefs.PrefKey.PONTA_RESEARCH_NEW_ARRIVAL, newArrival);
  }

  public void setPontaResearchNewArrivalNextUpdateTime(long nextUpdateTime) {
    SharedPrefs.putLongPref(mContext,
        SharedPrefs.PrefKey.PONTA_RESEARCH_NEW_ARRIVAL_NEXT_UPDATE_TIME, nextUpdateTime);
  }

  @Nullable
  public PontaResearchSurveyResponse.ResearchMemberStatus getPontaResearchMemberStatus() {
    String statusString =
        SharedPrefs.getStringPref(mContext, SharedPrefs.PrefKey.PONTA_RESEARCH_MEMBER_STATUS);
    // An unset key maps to null; otherwise the text holds the number written by
    // setPontaResearchMemberStatus from getInt().
    if (statusString == null) {
      return null;
    }
    int status = Integer.parseInt(statusString);
    // bind maps the stored number back to a ResearchMemberStatus.
    return PontaResearchSurveyResponse.ResearchMemberStatus.bind(status);
  }

  public void setPontaResearchMemberStatus(@Nullable PontaResearchSurveyResponse.ResearchMemberStatus researchMemberStatus) {
    if (researchMemberStatus == null) {
      // null is written to the key rather than removing it, and the sink is still told null below.
      SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.PONTA_RESEARCH_MEMBER_STATUS, null);
    } else {
      SharedPrefs.putStringPref(mContext,
          SharedPrefs.PrefKey.PONTA_RESEARCH_MEMBER_STATUS, String.valueOf(researchMemberStatus.getInt()));
    }
    mAnalytics.setResearchType(researchMemberStatus);
  }

  public boolean isPontaResearchRegistrationChangeChecked() {
    return SharedPrefs.getBooleanPref(mContext,
        SharedPrefs.PrefKey.PONTA_RESEARCH_REGISTRATION_CHANGE_CHECKED_FLAG);
  }

  public void setPontaResearchRegistrationChangeChecked(boolean isChecked) {
    SharedPrefs.putBooleanPref(mContext,
        SharedPrefs.PrefKey.PONTA_RESEARCH_REGISTRATION_CHANGE_CHECKED_FLAG, isChecked);
  }

  public void setFirstHomeVisit(boolean flag) {
    // Memory only; each new instance starts with true again.
    mIsFirstHomeVisit = flag;
  }

  public boolean isFirstHomeVisit() {
    return mIsFirstHomeVisit;
  }

  public boolean isLoginInProcess() {
    // Memory only, like the other flags in this block; a new instance starts with false.
    return mIsLoginInProcess;
  }

  public void setLoginInProcess(boolean isLoginInProcess) {
    mIsLoginInProcess = isLoginInProcess;
  }

  public void setShouldSkipServiceStopError(boolean shouldSkipServiceStopError) {
    // Memory only; each new instance starts by not skipping the service stop error.
    mShouldSkipServiceStopError = shouldSkipServiceStopError;
  }

  public boolean shouldSkipServiceStopError() {
    return mShouldSkipServiceStopError;
  }

  public boolean needsInquiryMemberType() {
    // 設定値がない場合はtrueとする
    return SharedPrefs.getBooleanPrefOrDefault(mContext, SharedPrefs.PrefKey.NEEDS_INQUIRY_MEMBER_TYPE, true);
  }

  /**
   * Persisted, unlike the flags above, so the value outlives the instance.
   */
  public void setNeedsInquiryMemberType(boolean needsInquiry) {
    SharedPrefs.putBooleanPref(mContext, SharedPrefs.PrefKey.NEEDS_INQUIRY_MEMBER_TYPE, needsInquiry);
  }
}
