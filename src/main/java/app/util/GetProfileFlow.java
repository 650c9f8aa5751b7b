/*
 * Runs the get_profile request as an RxJava Completable and reports each outcome through a
 * GetProfileCallback, not through the stream's value. The public entry points differ only in
 * whether the cache-expiry check runs, whether a KMS API is supplied and whether a timeout
 * applies. Unless the cache is still valid, every one of them reaches fetchProfile. fetchProfile
 * calls the API on the io scheduler, handles the response on the main thread, updates
 * UserRepository, and passes a Triple to a flatMap that either ends there or hands over to
 * decryptPidAsync. While a PID decrypt is pending, error reporting and cache stamping wait for the
 * KMS result.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import app.api.CacheExpiry;
import app.api.CipherHelper;
import app.login.ErrorCode;
import app.login.ShortcutConfig;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;

import kotlin.Triple;

/**
 * get_profile API フロー（共通）
 *
 * <p>各クライアントの違いは {@link GetProfileCallback} で吸収します。
 *
 * <p><b>フロー</b>:
 * <ol>
 *   <li>キャッシュ期限確認（任意）</li>
 *   <li>get_profile API 呼び出し（タイムアウト指定可）</li>
 *   <li>エラー解析 + 会員種別問い合わせ期限の判定</li>
 *   <li>UserData 保存</li>
 *   <li>暗号化 PID が変わっていれば KMS で PID 復号を開始</li>
 *   <li>PID 復号成功 → キャッシュ更新</li>
 *   <li>エラー / 退会 / サービス停止の各ケース判定</li>
 *   <li>コールバック経由で完了を通知</li>
 * </ol>
 *
 * <p><b>エントリポイント</b>:
 * <ul>
 *   <li>{@link #fetch} — キャッシュ期限確認あり・KMS なし・タイムアウトなし</li>
 *   <li>{@link #fetchWithKms} — キャッシュ期限確認あり・KMS あり (PID 復号込み)</li>
 *   <li>{@link #fetchIfEnabled} — キャッシュ期限確認 + KMS + タイムアウト</li>
 *   <li>{@link #fetchNow} / {@link #fetchNowWithTimeout} — キャッシュ期限確認なし・KMS なし</li>
 * </ul>
 */
public abstract class GetProfileFlow {

    // =========================================================================
    // 公開 API
    // =========================================================================

    /**
     * get_profile フローを実行します（KMS なし・タイムアウトなし）。
     *
     * <p>キャッシュ期限内ならば API 呼び出しをスキップし、ポイントだけ復元します。
     *
     * @param context       コンテキスト
     * @param userRepo      ユーザデータリポジトリ
     * @param appUserRepo   アプリユーザデータリポジトリ
     * @param getProfileApi get_profile API
     * @param callback      コールバック
     * @return 完了 Completable
     */
    public static io.reactivex.Completable fetch(Context context,
                               UserRepository userRepo,
                               AppUserRepository appUserRepo,
                               GetProfileApi getProfileApi,
                               GetProfileCallback callback) {
        // Passing a null KMS API makes needsPidRefresh return false, so PID decryption never
        // starts on this path.
        return fetchWithKms(context, userRepo, appUserRepo, getProfileApi, null, callback);
    }

    /**
     * get_profile フローを実行します（KMS 版・タイムアウトなし）。
     *
     * <p>暗号化 PID が変わった場合に KMS で PID を再復号します。
     * キャッシュ期限内ならば API 呼び出しをスキップし、ポイントだけ復元します。
     *
     * @param context       コンテキスト
     * @param userRepo      ユーザデータリポジトリ
     * @param appUserRepo   アプリユーザデータリポジトリ
     * @param getProfileApi get_profile API
     * @param kmsApi        KMS データキー復号 API (nullable — null なら KMS リクエストを送らない)
     * @param callback      コールバック
     * @return 完了 Completable
     */
    public static io.reactivex.Completable fetchWithKms(Context context,
                                      UserRepository userRepo,
                                      AppUserRepository appUserRepo,
                                      GetProfileApi getProfileApi,
                                      KMSDecryptDataKeyApi kmsApi,
                                      GetProfileCallback callback) {
        // A null timeout leaves the API Single without a timeout operator.
        return fetchIfEnabled(context, userRepo, appUserRepo, getProfileApi, kmsApi,
                null /* timeout */, callback);
    }

    /**
     * get_profile フローを実行します（キャッシュ期限確認 + KMS + タイムアウト対応）。
     *
     * <p>キャッシュ期限内ならば API 呼び出しをスキップし、ポイントだけ復元します。
     *
     * @param context       コンテキスト
     * @param userRepo      ユーザデータリポジトリ
     * @param appUserRepo   アプリユーザデータリポジトリ
     * @param getProfileApi get_profile API
     * @param kmsApi        KMS データキー復号 API (nullable)
     * @param timeoutSec    API タイムアウト秒数 (null = タイムアウトなし)
     * @param callback      コールバック
     * @return 完了 Completable
     */
    public static io.reactivex.Completable fetchIfEnabled(Context context,
                                        UserRepository userRepo,
                                        AppUserRepository appUserRepo,
                                        GetProfileApi getProfileApi,
                                        KMSDecryptDataKeyApi kmsApi,
                                        Integer timeoutSec,
                                        GetProfileCallback callback) {
        // While the GET_PROFILE cache is still valid, no request is made. The completion notice
        // goes out first, and only when appUserRepo allows sending on OLA. The stored point is
        // then replayed through onRestored.
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE)) {
            // OLA 向け API 送信対象なら完了通知
            completeIfSendable(appUserRepo, callback);
            // ポイントを復元して完了
            restorePoints(userRepo, callback, false);
            return io.reactivex.Completable.complete();
        }
        // With an expired cache the full flow runs. It stamps the cache only after a response
        // without a rejecting error code is handled and any needed PID decrypt has succeeded.
        return fetchProfile(context, userRepo, appUserRepo, getProfileApi, kmsApi,
                timeoutSec, callback);
    }

    /**
     * get_profile フローを実行します（キャッシュ期限確認なし・KMS なし・タイムアウトなし）。
     *
     * @param context       コンテキスト
     * @param userRepo      ユーザデータリポジトリ
     * @param appUserRepo   アプリユーザデータリポジトリ
     * @param getProfileApi get_profile API
     * @param callback      コールバック
     * @return 完了 Completable
     */
    public static io.reactivex.Completable fetchNow(Context context,
                                  UserRepository userRepo,
                                  AppUserRepository appUserRepo,
                                  GetProfileApi getProfileApi,
                                  GetProfileCallback callback) {
        // Skips the expiry check, so the API is called even when the cached profile is still
        // fresh.
        return fetchProfile(context, userRepo, appUserRepo, getProfileApi, null, null, callback);
    }

    /**
     * get_profile フローを実行します（キャッシュ期限確認なし・KMS なし・タイムアウト指定可）。
     *
     * @param context       コンテキスト
     * @param userRepo      ユーザデータリポジトリ
     * @param appUserRepo   アプリユーザデータリポジトリ
     * @param getProfileApi get_profile API
     * @param timeoutSec    API タイムアウト秒数 (null = タイムアウトなし)
     * @param callback      コールバック
     * @return 完了 Completable
     */
    public static io.reactivex.Completable fetchNowWithTimeout(Context context,
                                             UserRepository userRepo,
                                             AppUserRepository appUserRepo,
                                             GetProfileApi getProfileApi,
                                             Integer timeoutSec,
                                             GetProfileCallback callback) {
        // Same as fetchNow, except that the timeout is applied to the API Single. Because kmsApi
        // is null, the KMS step is never reached.
        return fetchProfile(context, userRepo, appUserRepo, getProfileApi, null, timeoutSec, callback);
    }

    // =========================================================================
    // 内部実装
    // =========================================================================

    /**
     * get_profile API 呼び出し以降の本体フロー。
     *
     * <p>Completable チェーンで以下を実行：
     * <ol>
     *   <li>API 呼び出し（タイムアウト付き）</li>
     *   <li>エラー解析 + 会員種別問い合わせ判定</li>
     *   <li>UserData 保存</li>
     *   <li>PID 復号が必要なら KMS 呼び出し</li>
     *   <li>キャッシュ更新</li>
     *   <li>完了通知</li>
     * </ol>
     *
     * @param context       コンテキスト
     * @param userRepo      ユーザデータリポジトリ
     * @param appUserRepo   アプリユーザデータリポジトリ
     * @param getProfileApi get_profile API
     * @param kmsApi        KMS データキー復号 API (nullable)
     * @param timeoutSec    API タイムアウト秒数 (null = タイムアウトなし)
     * @param callback      コールバック
     * @return 完了 Completable
     */
    static io.reactivex.Completable fetchProfile(final Context context,
                               final UserRepository userRepo,
                               final AppUserRepository appUserRepo,
                               final GetProfileApi getProfileApi,
                               final KMSDecryptDataKeyApi kmsApi,
                               final Integer timeoutSec,
                               final GetProfileCallback callback) {
        // UUID 空チェック → システムエラー
        final String uuid = userRepo.getUUID();
        // Without a UUID no request is built. The error is reported through a synthetic response
        // whose only override is the SYSTEM_ERROR code, so the default onError takes its
        // error-code branch. The returned Completable completes normally instead of erroring.
        if (TextUtils.isEmpty(uuid)) {
            callback.onError(null, new GetProfileResponse() {
                @Override
                public String getErrorCode() {
                    return ErrorCode.SYSTEM_ERROR.getCode();
                }
            });
            return io.reactivex.Completable.complete();
        }

        // リクエスト準備
        final GetProfileRequest request = GetProfileRequest.createGetProfileRequestWithMemberFlg(
                uuid, GetProfileApi.ProfileFlag.OLA, "6.27.1",
                AppUtils.shouldFetchMemberType(context, userRepo));

        // API コール
        io.reactivex.Single<GetProfileResponse> apiSingle = getProfileApi.getApiSingle(
                request.getUuid(), request.getVtkt(), request.getMemberFlg(),
                request.getAppversion(), request.getInquiryMemberType());

        // タイムアウト指定があれば適用してから、スケジューラとエラー時の復元を設定
        io.reactivex.Single<GetProfileResponse> finalSingle = (timeoutSec != null
                ? apiSingle.timeout(timeoutSec, TimeUnit.SECONDS)
                : apiSingle)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(e -> {
                    // Any failure of the call, including a TimeoutException from the optional
                    // upstream timeout, first replays the stored point through onRestoredByError.
                    // It then calls onError with the throwable and a null response.
                    restoreOnError(userRepo, callback, e);
                    // Rethrowing instead of returning a value keeps the Single in the error state.
                    // The map below is then skipped, and the Completable given to the caller
                    // terminates with the wrapped error.
                    throw new Exception(e);
                });

        // The Completable completes when the inner Single succeeds. The value it emits, either a
        // GetProfileResponse or a KMSResponse, is discarded.
        return io.reactivex.Completable.fromSingle(
                finalSingle
                        .map(response -> {
                            // エラーコード保存（後段の判定用）
                            userRepo.setGetProfileErrorCodeOnOla(response.getErrorCode());

                            // エラー解析
                            boolean connected = !TextUtils.isEmpty(response.getErrorCode())
                                    && response.getErrorCode().equals(ErrorCode.EOS5000029.getCode());

                            // EOS5000029 以外のエラーコードがあればエラー通知して終了
                            if (!TextUtils.isEmpty(response.getErrorCode()) && !connected) {
                                // Any error code other than EOS5000029 stops the flow here. The
                                // Triple (response, false, false) makes the flatMap simply re-emit
                                // the response, so no user data is saved, the cache is not stamped
                                // and no KMS call is made.
                                callback.onError(null, response);
                                return new Triple<>(response, false, false);
                            }

                            // 会員種別問い合わせの期限を設定し、期限を過ぎたら問い合わせを解除
                            try {
                                // This sets a one-time window for the member-type inquiry. The
                                // first response seen while the flag is set and no limit is stored
                                // sets limit = response time + ShortcutConfig.cacheDuration. For
                                // example, a time of 1000 and a duration of 600 store 1600, and a
                                // later response at time 1600 or more clears the flag and deletes
                                // the limit.
                                if (userRepo.needsInquiryMemberType()
                                        && userRepo.getWelcomeDateTimeLimit() == 0) {
                                    userRepo.setWelcomeDateTimeLimit(
                                            response.getHttpResponseDateUnixTime()
                                                    + ShortcutConfig.cacheDuration);
                                    userRepo.setNeedsInquiryMemberType(true);
                                } else if (userRepo.needsInquiryMemberType()
                                        && response.getHttpResponseDateUnixTime()
                                            >= userRepo.getWelcomeDateTimeLimit()) {
                                    userRepo.setNeedsInquiryMemberType(false);
                                    userRepo.deleteWelcomeDateTimeLimit();
                                }
                            } catch (Exception e) {
                                // A failure in this bookkeeping is only logged, and saving the
                                // profile below still goes ahead.
                                ErrorLogger.logException(e);
                            }

                            // UserData 保存
                            UserDataHelper.updateUserData(userRepo, appUserRepo, response,
                                    request.shouldGetMemberType());

                            // PID 復号が必要か判定
                            final boolean needsKmsRequest =
                                    needsPidRefresh(kmsApi, response.getEncPid(), userRepo);
                            // With no decrypt pending, the cache times are stamped now. Otherwise
                            // decryptPidAsync stamps them only after a successful decrypt, so a
                            // failed decrypt leaves the cache expired and the next fetch tries
                            // again.
                            if (!needsKmsRequest) {
                                // PID 復号が不要なので API キャッシュだけ先に更新
                                CacheExpiry.touchProfileTime(context);
                                // The member-type time is stamped only when this request asked for
                                // the member type.
                                if (request.shouldGetMemberType()) {
                                    CacheExpiry.touchMemberTypeTime(context);
                                }
                            }

                            // 結果判定
                            if (!TextUtils.isEmpty(response.getLeaveStatus())
                                    && (response.getLeaveStatus().equals("1")
                                        || response.getLeaveStatus().equals("2"))) {
                                // 退会済み or 退会手続き中 (PID 復号待ちの場合はエラー通知を遅らせる)
                                if (!needsKmsRequest) {
                                    // For leave status 1 or 2, no points are reported. If a
                                    // decrypt is pending, the Triple's third element carries the
                                    // owed error so that decryptPidAsync reports it after the KMS
                                    // step.
                                    callback.onError(null, response);
                                }
                                // The Triple holds (response, whether to run the KMS step, whether
                                // to report the error after it).
                                return new Triple<>(response, needsKmsRequest, needsKmsRequest);
                            } else {
                                // Points are reported before the service-stop check, so a stopped
                                // service still delivers the current point.
                                callback.onPointObtained(response.getCurrentPoints());

                                // Service stop counts only while shouldSkipServiceStopError is
                                // false. EOS5000029 also lands here, because it passed the
                                // error-code check above.
                                if ((!TextUtils.isEmpty(response.getServiceStopStatus())
                                        && response.getServiceStopStatus().equals("1")
                                        && !userRepo.shouldSkipServiceStopError())
                                        || connected) {
                                    // サービス停止 or EOS5000029 (PID 復号待ちの場合はエラー通知を遅らせる)
                                    if (!needsKmsRequest) {
                                        callback.onError(null, response);
                                    }
                                    return new Triple<>(response, needsKmsRequest, needsKmsRequest);
                                }
                                // Reached only when nothing above raised an error. Completion is
                                // signalled here only if no decrypt is pending; otherwise
                                // decryptPidAsync signals it after the PID is stored.
                                completeIfNoError(response, needsKmsRequest, callback);
                                return new Triple<>(response, needsKmsRequest, false);
                            }
                        })
                        .flatMap((Triple<GetProfileResponse, Boolean, Boolean> t) -> {
                            final GetProfileResponse getProfileResponse = t.getFirst();
                            final boolean needKms = t.getSecond();
                            final boolean notifyError = t.getThird();
                            // needKms can be true only when kmsApi is non-null, because
                            // needsPidRefresh requires that, so decryptPidAsync never gets a null
                            // API from here.
                            if (needKms) {
                                // KMS データキー復号フロー
                                return (io.reactivex.Single<?>) decryptPidAsync(context, kmsApi, getProfileResponse,
                                        notifyError, userRepo, request.shouldGetMemberType(),
                                        callback);
                            } else {
                                // KMS 不要ならレスポンスをそのまま返す
                                return io.reactivex.Single.<Object>create(emitter -> emitter.onSuccess(getProfileResponse));
                            }
                        }));
    }

    // =========================================================================
    // KMS 復号
    // =========================================================================

    /**
     * KMS で PID 復号を試みる内部フロー。
     * 成功時にユーザデータ・キャッシュを更新します。
     */
    static io.reactivex.Single<KMSResponse> decryptPidAsync(
            Context context,
            KMSDecryptDataKeyApi kmsApi,
            GetProfileResponse getProfileResponse,
            boolean notifyError,
            UserRepository userRepo,
            boolean getMemberType,
            GetProfileCallback callback) {

        KMSRequest kmsRequest;
        try {
            // Building the KMS request can fail before any network call. In that case the owed
            // error, if any, is reported and the returned Single errors, which makes the whole
            // fetch Completable error.
            kmsRequest = new CipherHelper().buildKmsRequest(
                    context, getProfileResponse.getEncDataKey());
        } catch (Exception e) {
            if (notifyError) {
                callback.onError(null, getProfileResponse);
            }
            return io.reactivex.Single.error(e);
        }

        // The callback learns that a decrypt has started, and whether an error is still owed,
        // before the KMS request is sent.
        callback.startDecryptForSync(getProfileResponse, notifyError);

        io.reactivex.Single<KMSResponse> kmsSingle = kmsApi.getApiSingle(kmsRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(e -> {
                    // A failed KMS call reports only the owed error, with no point restore, and
                    // rethrows so the chain ends in error.
                    notifyErrorIfFlagged(getProfileResponse, notifyError, callback);
                    throw new Exception(e);
                });

        return kmsSingle.map(response -> {
            // Success needs a blank error code and a non-blank plain text. The plain text then
            // serves as the key that decrypts the encrypted PID from the profile response.
            if (AppUtils.isBlank(response.getErrorCode())
                    && !AppUtils.isBlank(response.getPlainText())) {
                // PID 復号成功
                userRepo.setOlaPid(
                        new CipherHelper().decryptWithKey(
                                response.getPlainText(), getProfileResponse.getEncPid()));
                // The encrypted PID and the data-key blob are stored alongside the decrypted PID.
                // needsPidRefresh then finds a matching encPid next time and skips KMS until the
                // server sends a different one.
                userRepo.setEncPid(getProfileResponse.getEncPid());
                userRepo.setEncDataKey(kmsRequest.getCipherTextBlob());
                // On the KMS path, this is the only place where the cache times are stamped, after
                // the PID has been stored.
                CacheExpiry.touchProfileTime(context);
                if (getMemberType) {
                    CacheExpiry.touchMemberTypeTime(context);
                }
                userRepo.setShouldSkipServiceStopError(false);
                callback.onPidObtained();

                // An owed error (leave status, service stop or EOS5000029) takes precedence over
                // completion. Only when no error is owed is completeIfNoError tried, with the
                // pending flag now false.
                if (!notifyErrorIfFlagged(getProfileResponse, notifyError, callback)) {
                    completeIfNoError(getProfileResponse, false, callback);
                }
                return response;
            } else {
                // 復号API エラー
                notifyErrorIfFlagged(getProfileResponse, notifyError, callback);
                // On a KMS-level error nothing is stored and the cache stays expired. The Single
                // still succeeds, so the fetch Completable completes normally.
                return response;
            }
        });
    }

    // =========================================================================
    // 小ヘルパー
    // =========================================================================

    /** OLA 向け API 送信対象なら完了通知 */
    static boolean completeIfSendable(AppUserRepository appUserRepo, GetProfileCallback callback) {
        // Called only on the valid-cache path. When shouldSendApiOnOla is false, no completion
        // notice is sent and false is returned.
        if (!appUserRepo.shouldSendApiOnOla()) {
            return false;
        }
        callback.onCompleteGetProfileProcess();
        return true;
    }

    /** エラー無ければ完了通知 */
    static void completeIfNoError(GetProfileResponse getProfileResponse,
                                  boolean needsKmsRequest,
                                  GetProfileCallback callback) {
        // Completion needs all three conditions: no decrypt pending, an empty error code, and a
        // service-stop status that is null or anything other than "1".
        if (!needsKmsRequest
                && TextUtils.isEmpty(getProfileResponse.getErrorCode())
                && (getProfileResponse.getServiceStopStatus() == null
                    || !getProfileResponse.getServiceStopStatus().equals("1"))) {
            callback.onCompleteGetProfileProcess();
        }
    }

    /** エラー通知フラグが立っていれば callback.onError を呼ぶ。呼んだら true、そうでなければ false */
    public static boolean notifyErrorIfFlagged(GetProfileResponse getProfileResponse,
                                               boolean notifyError,
                                               GetProfileCallback callback) {
        if (notifyError) {
            callback.onError(null, getProfileResponse);
            return true;
        }
        return false;
    }

    /** ポイント復元 */
    static void restorePoints(UserRepository userRepo,
                              GetProfileCallback callback,
                              boolean isErrorContext) {
        // The flag picks the callback: onRestoredByError after a failed call, onRestored on the
        // valid-cache path. Both default to onPointObtained with the stored point.
        if (isErrorContext) {
            callback.onRestoredByError(userRepo.getCurrentPoint());
        } else {
            callback.onRestored(userRepo.getCurrentPoint());
        }
    }

    /** 復元 + エラー通知 */
    public static void restoreOnError(UserRepository userRepo,
                                      GetProfileCallback callback,
                                      Throwable e) {
        // The stored point is delivered before onError, so any error screen appears after the
        // point has been restored.
        restorePoints(userRepo, callback, true);
        callback.onError(e, null);
    }

    /** KMS API があり、暗号化 PID が変わったか保存済み PID が無効 → リフレッシュ必要と判定 */
    static boolean needsPidRefresh(KMSDecryptDataKeyApi kmsApi,
                                   String encPid,
                                   UserRepository userRepo) {
        // A refresh is needed only when a KMS API is supplied and one of two things holds: the
        // encrypted PID differs from the stored one, or the stored PID fails isValidPid.
        // TextUtils.equals treats two nulls as equal.
        String currentEncPid = userRepo.getEncPid();
        String olaPid = userRepo.getOlaPid();
        return kmsApi != null
                && (!TextUtils.equals(currentEncPid, encPid)
                    || !UserRepository.isValidPid(olaPid));
    }

    // =========================================================================
    // Callback インターフェース
    // =========================================================================

    /**
     * get_profile フローのコールバック。
     *
     * <p>各クライアントの違いはこのインターフェース実装で吸収します。
     * onPointObtained 以外のメソッドには default 実装を用意しています。
     */
    public interface GetProfileCallback {

        /** ポイント取得時 */
        void onPointObtained(String currentPoint);

        /**
         * キャッシュ期限内で API を呼ばなかった場合のポイント復元通知。
         * デフォルトは onPointObtained を呼ぶ。
         */
        default void onRestored(String currentPoint) {
            // A client can override this to tell a cache replay apart from a fresh point; by
            // default the two are handled the same way.
            onPointObtained(currentPoint);
        }

        /** エラー発生時のポイント復元通知 */
        default void onRestoredByError(String currentPoint) {
            onPointObtained(currentPoint);
        }

        /** エラー発生時。throwable は通信エラー時、profileResponse はレスポンスによるエラー時に渡される */
        default void onError(Throwable throwable,
                             GetProfileResponse profileResponse) {
            // When only a throwable is passed (profileResponse is null), the default does nothing,
            // so network errors show no UI unless a client overrides this method.
            if (profileResponse != null) {
                if (!TextUtils.isEmpty(profileResponse.getErrorCode())) {
                    // An error code takes priority over leave and service-stop status. The code is
                    // mapped through ErrorCode.fromCode and each case picks one dialog or error
                    // screen, with any unlisted code falling back to AUTH_LOGGED_IN.
                    ErrorCode errorCode = ErrorCode.fromCode(profileResponse.getErrorCode());
                    switch (errorCode) {
                        case EOS5000029:
                            showErrorConnectedDialog();
                            break;
                        case EOS5000028:
                            showErrorReissuedDialog();
                            break;
                        case UNAUTHORIZED_UUID:
                        case INVALID_UUID:
                            showErrorScreen(ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN_DELETE_UUID);
                            break;
                        case DUPLICATE_ERROR:
                            showErrorScreen(
                                    ErrorCodeMapper.ResultCode.OLA_GET_PROFILE_MEMBER_ID_DUPLICATION);
                            break;
                        default:
                            showErrorScreen(ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN);
                            break;
                    }
                } else if (!TextUtils.isEmpty(profileResponse.getLeaveStatus())
                        && profileResponse.getLeaveStatus().equals("1")) {
                    // 退会済み
                    onCompleteGetProfileProcess();
                    // For both leave statuses, the process is marked complete before the dialog is
                    // shown. The error-code and service-stop branches do not do this.
                    showErrorLeaveDialog();
                } else if (!TextUtils.isEmpty(profileResponse.getLeaveStatus())
                        && profileResponse.getLeaveStatus().equals("2")) {
                    // 退会手続き中
                    onCompleteGetProfileProcess();
                    showErrorTogoLeaveDialog();
                } else if (!TextUtils.isEmpty(profileResponse.getServiceStopStatus())
                        && profileResponse.getServiceStopStatus().equals("1")) {
                    // サービス停止
                    showErrorScreen(ErrorCodeMapper.ResultCode.OLA_GET_PROFILE_STOP_USING_POINTS);
                }
            }
        }

        /** PID 取得成功時 */
        default void onPidObtained() {}

        /** KMS による PID 復号開始時 */
        default void startDecryptForSync(GetProfileResponse response, boolean notifyError) {}

        /** 全処理完了時 */
        default void onCompleteGetProfileProcess() {}

        /** エラー画面表示 */
        default void showErrorScreen(ErrorCodeMapper.ResultCode errorCode) {}

        /** エラーダイアログ: 再発行 (エラーコード: EOS5000028) */
        default void showErrorReissuedDialog() {}

        /** エラーダイアログ: コネクト (エラーコード: EOS5000029) */
        default void showErrorConnectedDialog() {}

        /** エラーダイアログ: 退会済み */
        default void showErrorLeaveDialog() {}

        /** エラーダイアログ: 退会手続き中 */
        default void showErrorTogoLeaveDialog() {}
    }
}
