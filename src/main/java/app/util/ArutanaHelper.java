/*
 * Manages one interstitial ad and one movie ad, trying the interstitial first and falling back to
 * the movie when the interstitial cannot be received. Callers call loadAds with a non-blank ad id
 * and then preloadAd; the SDK listeners move state to INTERSTITIAL or MOVIE and notify the
 * callback, and showAd displays whichever ad was received. When the movie also fails, state
 * returns to NONE, movieFailed is set and the callback gets the error. onPause and dismissAd reset
 * state to NONE, so a received ad has to be preloaded again.
 */
package app.util;

import android.app.Activity;

import analytics.ArutanaEventLogger;
import io.norsavex.arutana.ArutanaErrorCode;
import io.norsavex.arutana.interstitial.ArutanaInterstitial;
import io.norsavex.arutana.interstitial.ArutanaInterstitialListener;
import io.norsavex.arutana.video.ArutanaMovieAd;
import io.norsavex.arutana.video.ArutanaMovieListener;

/**
 * アルタナの使い分け制御を行います。
 */
public class ArutanaHelper {
    /**
     * LOADING is set by preloadAd and lasts through an interstitial failure while the movie
     * preloads; only a receive or a movie failure ends it.
     */
    private enum AdState {
        INTERSTITIAL,
        MOVIE,
        LOADING,
        NONE,
    }

    public interface ArutanaCallback {
        void onArutanaReceivedAd();
        void onArutanaFailedToReceiveAd(ArutanaErrorCode arutanaErrorCode);
    }

    /**
     * True only after initAds got a non-blank ad id; guards each public method that touches the ad
     * objects, except dismissAd.
     */
    private boolean loaded = false;
    private ArutanaInterstitial interstitialAd;
    private ArutanaMovieAd movieAd;
    private ArutanaCallback callback;
    /**
     * The listener callbacks call it unconditionally, so initAds needs a non-null logger.
     */
    private ArutanaEventLogger adEventListener;
    private AdState state = AdState.NONE;
    /**
     * Cleared by preloadAd and set when the movie fallback fails, so it reflects only the latest
     * preload.
     */
    private boolean movieFailed;

    private void setupInterstitial(Activity activity, String adId) {
        interstitialAd = new ArutanaInterstitial(activity);
        interstitialAd.setUserId(adId);
        interstitialAd.setLocationId("1061");
        interstitialAd.setAdListener(new ArutanaInterstitialListener() {
            // インタースティシャル広告発生時に呼ばれます
            @Override
            public void arutanaInterstitialFailedToReceiveAd(ArutanaInterstitial view, ArutanaErrorCode error) {
                DebugLog.log("ArutanaHelper", "モーダル広告の取得に失敗しました: " + error);
                adEventListener.logErrorEvent(ArutanaEventLogger.ArutanaEvent.INTERSTITIAL_FAILED_TO_RECEIVE_AD, error);
                // Interstitial failure does not notify the callback; it preloads the movie instead
                // and state stays LOADING until the movie listener reports.
                movieAd.preload();
            }

            @Override
            public void arutanaInterstitialReceiveAd(ArutanaInterstitial view) {
                DebugLog.log("ArutanaHelper", "モーダル広告を受信しました");
                adEventListener.logSuccessEvent(ArutanaEventLogger.ArutanaEvent.INTERSTITIAL_RECEIVE_AD);
                // State is set before the callback runs, so isAdReceived is already true inside
                // onArutanaReceivedAd.
                state = AdState.INTERSTITIAL;
                if (callback != null) {
                    callback.onArutanaReceivedAd();
                }
            }

            @Override
            public void arutanaInterstitialShowAd(ArutanaInterstitial view) {
                DebugLog.log("ArutanaHelper", "モーダル広告が表示されました");
                adEventListener.logSuccessEvent(ArutanaEventLogger.ArutanaEvent.INTERSTITIAL_SHOW_AD);
            }

            @Override
            public void arutanaInterstitialClose(ArutanaInterstitial view) {
                DebugLog.log("ArutanaHelper", "モーダル広告が閉じられました");
            }

            @Override
            public void arutanaInterstitialDidTapAd(ArutanaInterstitial view) {
                DebugLog.log("ArutanaHelper", "モーダル広告がタップされました");
                adEventListener.logSuccessEvent(ArutanaEventLogger.ArutanaEvent.INTERSTITIAL_DID_TAP_AD);
            }
        });

    }

    private void setupMovie(Activity activity, String adId) {
        movieAd = new ArutanaMovieAd(activity);
        movieAd.setUserId(adId);
        movieAd.setLocationId("1062");
        movieAd.setAdListener(new ArutanaMovieListener() {
            // 動画広告発生時に呼ばれます
            private boolean tapped = false;
            @Override
            public void arutanaMovieFailedToReceiveAd(ArutanaErrorCode error) {
                DebugLog.log("ArutanaHelper", "動画広告の取得に失敗しました: " + error);
                adEventListener.logErrorEvent(ArutanaEventLogger.ArutanaEvent.MOVIE_FAILED_TO_RECEIVE_AD, error);
                movieFailed = true;
                state = AdState.NONE;
                if (callback != null) {
                    callback.onArutanaFailedToReceiveAd(error);
                }
            }

            @Override
            public void arutanaMovieReceiveAd() {
                DebugLog.log("ArutanaHelper", "動画広告を受信しました");
                tapped = false;
                adEventListener.logSuccessEvent(ArutanaEventLogger.ArutanaEvent.MOVIE_RECEIVE_AD);
                state = AdState.MOVIE;
                if (callback != null) {
                    callback.onArutanaReceivedAd();
                }
            }

            @Override
            public void arutanaMovieShowAd() {
                DebugLog.log("ArutanaHelper", "動画広告が表示されました");
                adEventListener.logSuccessEvent(ArutanaEventLogger.ArutanaEvent.MOVIE_SHOW_AD);
            }

            @Override
            public void arutanaMovieStartFull() {
                DebugLog.log("ArutanaHelper", "動画広告の全画面が開始されました");
            }

            @Override
            public void arutanaMovieEndFull() {
                DebugLog.log("ArutanaHelper", "動画広告の全画面が終了しました");
            }

            @Override
            public void arutanaMovieClose() {
                DebugLog.log("ArutanaHelper", "動画広告が閉じられました");
                // The movie is preloaded again only after the detail link was tapped; a plain
                // close starts no new load here.
                if (tapped) {
                    movieAd.preload();
                }
            }

            @Override
            public void arutanaMovieDidTapAd() {
                DebugLog.log("ArutanaHelper", "動画広告の「詳細はこちら」がタップされました");
                tapped = true;
                adEventListener.logSuccessEvent(ArutanaEventLogger.ArutanaEvent.MOVIE_DID_TAP_AD);
            }
        });
    }

    /**
     * Has no loaded check; INTERSTITIAL and MOVIE are only reached through listeners created in
     * initAds, so the matching ad object exists.
     */
    public void dismissAd() {
        if (state.equals(AdState.INTERSTITIAL)) {
            interstitialAd.dismiss();
        } else if (state.equals(AdState.MOVIE)) {
            movieAd.dismiss();
        }

        state = AdState.NONE;
    }

    /**
     * A blank ad id marks the helper unloaded and returns, leaving earlier ad objects and logger
     * in place; otherwise both ad objects are rebuilt on every call.
     */
    public void initAds(Activity activity, String adId, ArutanaEventLogger arg) {
        if (AppUtils.isBlank(adId)) {
            loaded = false;
            return;
        }

        // インタースティシャル広告の準備
        setupInterstitial(activity, adId);
        // 動画広告の準備
        setupMovie(activity, adId);

        loaded = true;
        adEventListener = arg;
    }

    /**
     * The callback is replaced only when loading succeeded; with a blank ad id the previous
     * callback stays.
     */
    public void loadAds(Activity activity, String adId, ArutanaEventLogger arg, ArutanaCallback historyListFragment) {
        initAds(activity, adId, arg);

        if (!loaded) return;

        callback = historyListFragment;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isMovieFailed() {
        return movieFailed;
    }

    public boolean isAdReceived() {
        return state.equals(AdState.INTERSTITIAL) || state.equals(AdState.MOVIE);
    }

    public boolean isLoading() {
        return state.equals(AdState.LOADING);
    }

    /**
     * Only the interstitial is preloaded; the movie is loaded through the failure fallback.
     */
    public void preloadAd() {
        if (!loaded) return;

        state = AdState.LOADING;
        movieFailed = false;
        interstitialAd.preload();
    }

    /**
     * State drops to NONE even when an ad was received, so showAd will do nothing until the next
     * preload succeeds.
     */
    public void onPause() {
        if (!loaded) return;

        interstitialAd.onPause();
        if (movieAd.isShowing()) {
            movieAd.dismiss();
        }

        state = AdState.NONE;
    }

    public void onResume() {
        if (!loaded) return;

        interstitialAd.onResume();
    }

    /**
     * Shows the received ad without changing state; in NONE or LOADING it only logs "not show".
     */
    public void showAd() {
        if (!loaded) return;

        if (state.equals(AdState.INTERSTITIAL)) {
            interstitialAd.show();
            DebugLog.log(getClass().getSimpleName(), "show Interstitial");
        } else if (state.equals(AdState.MOVIE)) {
            movieAd.show();
            DebugLog.log(getClass().getSimpleName(), "show Movie");
        } else {
            DebugLog.log(getClass().getSimpleName(), "not show");
        }
    }
}
