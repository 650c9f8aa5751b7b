/*
 * Fetches items from an API with a signed request and turns on impression tracking when the
 * response lists any. trackImpression then sends a GET to each tracking URL once and remembers it
 * in trackedUrls. A failed or unsuccessful request forgets the URL again so a later call can
 * retry. requestCorrectItems and reset both turn tracking off, and only a non-empty response turns
 * it on, so impressions are dropped until a successful fetch.
 */
package app.util;

import analytics.AppDriverEventLogger;

import android.content.Context;

import app.login.ShortcutConfig;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.AppDriverResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.network.apigateway.AppDriverApi;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppDriverImpressionTracker {
    private final AppDriverApi api;
    private final AppUserRepository userRepository;
    private final AppDriverEventLogger eventTracker;

    /**
     * Stays false until requestCorrectItems receives a non-empty item list.
     */
    boolean enabled = false;
    /**
     * URLs already sent or in flight; cleared on reset and after each non-empty fetch.
     */
    Set trackedUrls = new HashSet();

    public AppDriverImpressionTracker(
            AppDriverApi api,
            AppUserRepository userRepository,
            AppDriverEventLogger eventTracker
    ) {
        this.api = api;
        this.userRepository = userRepository;
        this.eventTracker = eventTracker;
    }

    /**
     * apiにアクセスする
     *
     * @param url インブレッショントラッキング用のurl
     */
    public void trackImpression(String url) {
        // 無効化されている、あるいは既に呼び出し済みの場合は何もしない
        if (!enabled || trackedUrls.contains(url)) {
            return;
        }

        // タイムアウトをいつもよりも少し長めにする
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // 一応urlの書式チェックをかけておく
        Request request;
        // Request.Builder.url throws for a string OkHttp cannot parse as an HTTP or HTTPS URL.
        // Such a URL is logged and not recorded, so each later call with it logs it again.
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return;
        }

        // The URL is recorded before the request is queued, so a second call with the same URL
        // while the first is in flight is skipped.
        trackedUrls.add(url);

        eventTracker.logCallEvent(AppDriverEventLogger.AppDriverEvent.AD_VIEWABLE_IMP);

        // Sent asynchronously through the Firebase Performance wrapper, which times the call; the
        // callbacks run on an OkHttp thread.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A network failure forgets the URL so a later call can send it again.
                trackedUrls.remove(url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {

                    trackedUrls.remove(url);
                }
                // OkHttpのお作法通りにするためcloseしておく
                response.close();
            }
        });
    }

    /**
     * Turns tracking off and forgets every sent URL.
     */
    public void reset() {

        enabled = false;
        trackedUrls.clear();
    }

    /**
     * Disables tracking first, so no impression is sent until this fetch succeeds with a non-empty
     * list. A blank encPid fails at once, before any network call.
     */
    public io.reactivex.Single requestCorrectItems(Context context) {
        enabled = false;

        String encPid = userRepository.getEncPid(AppUserRepository.EncPidType.APP_DRIVER);
        if (AppUtils.isBlank(encPid)) {
            return io.reactivex.Single.error(new Throwable("AppDriver's encPid is none."));
        }

        // The advertising id is read inside the Single because getAdvertisingIdInfo blocks, and
        // subscribeOn moves that work to the io scheduler. Limit-ad-tracking, a blank id or any
        // exception all fall back to ShortcutConfig.emptyUuid, so this step never fails.
        return io.reactivex.Single.<String>create(emitter -> {
            try {
                // advertisingIdを取得する
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                String adid = adInfo.getId();
                // limit-ad-trackingがtrueの場合
                boolean isLatEnabled = adInfo.isLimitAdTrackingEnabled();

                if (isLatEnabled || AppUtils.isBlank(adid)) {
                    emitter.onSuccess(ShortcutConfig.emptyUuid);
                } else {
                    emitter.onSuccess(adid);
                }
            } catch (Exception e) {
                // 例外が発生した場合
                emitter.onSuccess(ShortcutConfig.emptyUuid);
            }
        }).flatMap((String adid) -> {
            int mediaId = 172751;
            int siteId = 5057;
            String authKey = "YOUR_APP_DRIVER_AUTH_KEY";
            String sid = ShortcutConfig.homeFolder;
            // 署名はパラメータを連結したSHA-256ハッシュ
            String sign = hashSha256(sid + ";" + encPid + ";" + adid + ";" + siteId + ";" + authKey);
            return api.fetch(mediaId, siteId, encPid, sid, adid, sign)
                    .doOnSuccess((AppDriverResponse response) -> {
                        // Only a non-empty list enables tracking; an empty or null list leaves
                        // tracking off and keeps trackedUrls as it was.
                        if (!CollectionUtils.isEmpty(response.getCorrectItems())) {
                            enabled = true;
                            trackedUrls.clear();
                        }
                    });
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * BigInteger with signum 1 reads the digest as unsigned, and %064x pads with leading zeros to
     * 64 hex digits, so a digest starting with a zero byte still yields 64 characters. Any
     * exception is logged and rethrown, which fails the surrounding Single.
     */
    String hashSha256(String input) throws NoSuchAlgorithmException {
        try {
            // SHA-256でハッシュ化する
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(input.getBytes());
            // バイト配列を符号なし16進数として扱う文字列（64桁）にする
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            ErrorLogger.logException(e);
            throw e;
        }
    }
}
