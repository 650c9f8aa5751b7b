/*
 * Loads the ad slots for one screen and then fetches one image per slot, reporting each step
 * through a single static AdCallback. loadAds stores the callback and then reads the slot list
 * either from the locally saved setting, while its memory cache is still fresh, or from the common
 * JSON API, which also saves the setting and refreshes the cache time. Either path ends in
 * fetchAdInfos, which issues one ad request per slot in parallel and reports a result per
 * position. Because the callback is a static field shared by every call, a new loadAds or
 * clearCallback redirects or silences reports from requests still in flight.
 */
package app.util;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import app.api.CacheExpiry;
import jp.zenrador.myponta.data.entity.apientity.CommonJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdItem;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;

/**
 * コルリ広告の取得ロジックを担うクラス。
 */
public abstract class KoruliAdLoader {

    /**
     * Implementers only have to supply onAdResult, onFinishGetAdPosition and onTimeout. The
     * default methods collapse outcomes into onAdResult: a success passes the position and image,
     * a failed slot passes the position with a null image, and "no ads at all" passes null for
     * both.
     */
    public interface AdCallback {
        default void onFinishGetAdInfo(String position, KoruliAdImage adImage) {
            onAdResult(position, adImage);
        }
        default void onErrorGetAdInfo(String position) {
            onAdResult(position, null);
        }
        void onFinishGetAdPosition(List<KoruliAdItem> items);
        void onTimeout();
        default void onNoAd() {
            onAdResult(null, null);
        }

        void onAdResult(String position, KoruliAdImage adImage);
    }

    /**
     * Every notification below checks this for null first, so after clearCallback results are
     * dropped silently instead of failing.
     */
    static AdCallback callback;

    public static void clearCallback() {
        callback = null;
    }

    /**
     * The early checks and onFinishGetAdPosition run when this method is called, not when the
     * returned Completable is subscribed; only the per-slot ad requests wait for subscription. An
     * empty slot list or a missing hashed id reports onNoAd and returns an already completed
     * Completable.
     */
    static io.reactivex.Completable fetchAdInfos(KoruliAdApi adApi, List<KoruliAdItem> contents, UserRepository userRepository) {
        if(AppUtils.isListEmpty(contents)) {
            if(callback != null) {
                callback.onNoAd();
            }
            return io.reactivex.Completable.complete();
        }
        String hashedPid = AppUtils.hashedPid(userRepository);
        if(hashedPid == null) {
            if(callback != null) {
                callback.onNoAd();
            }
            return io.reactivex.Completable.complete();
        }
        // The callback gets the full slot list before any request starts, so it can lay out every
        // position before per-position results arrive.
        if(callback != null) {
            callback.onFinishGetAdPosition(contents);
        }
        // RxJava's merge runs all slot requests at once; if one of them errors, merge disposes the
        // others, and they then report onErrorGetAdInfo through doOnDispose. Each request takes
        // only the first response and fails after 20 seconds.
        return io.reactivex.Completable.merge(contents.stream()
                .map(c -> adApi.fetch(c.frameId, "1", hashedPid)
                        .firstOrError()
                        .timeout(20 /*コルリ広告のテイル取得APIタイムアウト値*/, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .map(KoruliAdApiResponse::getData)
                        .doOnSuccess((data)->{
                            // Only the first image of a non-empty response is used. An empty
                            // response is reported the same way as a failed request.
                            if(data.size() > 0) {
                                KoruliAdImage adImage = data.get(0);
                                if(callback != null) {
                                    callback.onFinishGetAdInfo(c.position, adImage);
                                }
                            } else {
                                if(callback != null) {
                                    callback.onErrorGetAdInfo(c.position);
                                }
                            }
                        })
                        .doOnError((error)->{
                            // Disposal can happen on a non-main thread, so the dispose handler
                            // below posts to the main thread to keep every callback on the same
                            // thread as the success and error paths.
                            if(callback != null) {
                                callback.onErrorGetAdInfo(c.position);
                            }
                        })
                        .doOnDispose(() -> AppUtils.runOnMainThread(()->{
                            // 破棄された場合は onErrorGetAdInfo() を通知する
                            if(callback != null) {
                                callback.onErrorGetAdInfo(c.position);
                            }
                        }))
                        .ignoreElement())
                .collect(Collectors.toList()));
    }

    /**
     * Fetches the common JSON, saves its ad setting and then fetches the ads for the screen key. A
     * failed or empty common JSON reports onNoAd and still ends the stream with an error. The
     * whole chain also has an outer time limit that reports onTimeout.
     */
    static io.reactivex.Completable fetchRemoteAdInfo(KoruliAdSetting.KoruliAdKey key,
                                         UserRepository userRepository,
                                         OpeSettingRepository repository,
                                         KoruliAdApi adApi,
                                         CommonJsonApi commonJsonApi) {
        io.reactivex.Single fetchCommonJson = commonJsonApi.getGetCommonJson()
                .timeout(20/*コモンJSON取得APIタイムアウト値*/, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn((error)->{
                    // onErrorReturn is used only to report onNoAd here. It throws again, wrapped
                    // in Exception, so the Single still fails and flatMap never runs.
                    if(callback != null) {
                        callback.onNoAd();
                    }
                    throw new Exception(error);
                })
                .flatMap((response)->{
                    // A response without an ad setting is treated as "no ads". The thrown
                    // NullPointerException makes the outer stream fail, so the caller's error
                    // handler also runs.
                    if(response.getKoruliAdSetting() == null) {
                        if(callback != null) {
                            callback.onNoAd();
                        }
                        throw new NullPointerException("KoruliAdSetting is null.");
                    }
                    // The setting is saved and the cache time refreshed before the ads are
                    // fetched, so the next loadAds within the cache lifetime reads the setting
                    // locally.
                    repository.saveSettings(((CommonJsonResponse) response).getKoruliAdSetting());
                    CacheExpiry.touchOpeSettingTime();
                    List<KoruliAdItem> contents = response.getKoruliAdSetting().getScreenAdContents(key);
                    // fetchAdInfos is called inside flatMap, so on this path onNoAd or
                    // onFinishGetAdPosition fires only once the response arrives.
                    return fetchAdInfos(adApi, contents, userRepository).toSingleDefault("success"); // 完了時に "success" を返す
                })
                .doOnSuccess((str)->{})
                .doOnError((str)->{});
        // This 20-second limit covers the common JSON call and every ad request together. When it
        // fires, it disposes the pending ad requests, and each one then reports onErrorGetAdInfo.
        return io.reactivex.Completable.fromSingle(fetchCommonJson
                .timeout(20/*コモンJSON取得からコルリ広告取得までのタイムアウト値*/, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError((error)->{
                    // Only the outer limit produces a bare TimeoutException. A timeout of the
                    // common JSON call alone reaches here wrapped in Exception by onErrorReturn,
                    // so it has already reported onNoAd and does not trigger onTimeout.
                    if(error instanceof TimeoutException) {
                        if(callback != null) {
                            callback.onTimeout();
                        }
                    }
                }));
    }

    public static io.reactivex.Completable loadAds(KoruliAdSetting.KoruliAdKey key,
                                      UserRepository userRepository,
                                      OpeSettingRepository repository,
                                      KoruliAdApi adApi,
                                      CommonJsonApi commonJsonApi,
                                      AdCallback callback) {
        // This replaces the callback for every request already in flight, not only for the new
        // load.
        KoruliAdLoader.callback = callback;
        /* コルリ広告情報のローカルキャッシュが有効期限内であれば、キャッシュから広告情報を取得する。
         * 有効期限切れ、またはキャッシュがない場合はコモンJSON取得APIにアクセスして
         * コルリ広告情報を取得する。
         */
        if(!CacheExpiry.isMemoryCacheExpired(CacheExpiry.CacheType.OPE_SETTING_FILE)) {
            // A fresh cache with no saved setting falls through to the remote fetch instead of
            // reporting no ads.
            KoruliAdSetting koruliAdSetting = repository.getKoruliAdContents();
            if(koruliAdSetting != null) {
                List<KoruliAdItem> contents = koruliAdSetting.getScreenAdContents(key);
                return fetchAdInfos(adApi, contents, userRepository);
            }
        }
        return fetchRemoteAdInfo(key,
                userRepository,
                repository,
                adApi,
                commonJsonApi);
    }
}
