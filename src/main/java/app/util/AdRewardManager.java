/*
 * Keeps one rewarded-video slot and one interstitial slot per ad id, each wrapping an ad SDK
 * object. Outcomes go to a single ErrorListener as the success or error string carried by the
 * caller's callback. A request call creates and loads a slot, answers at once if the slot is
 * already prepared, or gives the slot a new callback. A play call then plays a prepared slot and
 * records it in lastPlayedKey. The SDK's listener events on the slot deliver the pending result
 * and clear the callback; on close they also release the slot, so the next request loads a fresh
 * ad. setListener must be called before any request or play, since every result path calls the
 * listener directly.
 */
package app.util;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import analytics.AdfurikunEventLogger;
import jp.zenrador.myponta.presentation.fragment.PlayWebViewFragment;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInterListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.InterData;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

/**
 * アドフリクン広告(動画リワード・インタースティシャル)の読み込みと再生を管理する
 */
public class AdRewardManager {

    /**
     * Receives a record of each SDK call and event, keyed by the ad id.
     */
    @NonNull
    private final AdfurikunEventLogger eventLogger;

    /**
     * Receives every success or error string; it is null until setListener runs and becomes null
     * again after destroy.
     */
    ErrorListener listener;

    /**
     * Type and id of the ad most recently played. playInter and playMovie set it; onAdClose,
     * onFailedPlaying and destroy clear it. While it is set, a play call for any other type or id
     * is refused.
     */
    Pair lastPlayedKey = null;

    /**
     * Rewarded-video slots keyed by callback id. An entry lives from the first requestMovie for
     * that id until its ad closes or destroy runs.
     */
    Map movieRewardSlots = new HashMap<String, MovieRewardSlot>();
    /**
     * Interstitial slots keyed the same way, with the same lifetime through requestInter,
     * releaseInter and destroyInters.
     */
    Map interSlots = new HashMap<String, InterSlot>();

    public AdRewardManager(@NonNull AdfurikunEventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    /**
     * Runs when an interstitial closes. It frees the SDK object and drops the entry, so a later
     * requestInter for this id builds a new slot and loads again instead of reusing a consumed ad.
     * An id that is not stored is a no-op.
     */
    private void releaseInter(String id) {
        if (interSlots.containsKey(id)) {
            InterSlot inter = (InterSlot)interSlots.get(id);
            Objects.requireNonNull(inter);
            inter.release();
            interSlots.remove(id);
        }
    }

    /**
     * Rewarded-video counterpart of releaseInter, called from MovieRewardSlot.onAdClose.
     */
    private void releaseMovie(String id) {
        if (movieRewardSlots.containsKey(id)) {
            MovieRewardSlot movie = (MovieRewardSlot)movieRewardSlots.get(id);
            Objects.requireNonNull(movie);
            movie.release();
            movieRewardSlots.remove(id);
        }
    }

    /**
     * Releases every slot of both kinds, then forgets the playing ad and the listener. Any later
     * request or play needs setListener again before a result can be delivered.
     */
    public void destroy() {
        destroyMovies();
        destroyInters();
        lastPlayedKey = null;
        listener = null;
    }

    void destroyInters() {
        // Each slot detaches itself as SDK listener before the map is cleared, so no SDK event can
        // reach a slot that is no longer stored.
        for (InterSlot inter : (Collection<InterSlot>) interSlots.values()) {
            inter.release();
        }
        interSlots.clear();
    }

    void destroyMovies() {
        for (MovieRewardSlot movie : (Collection<MovieRewardSlot>) movieRewardSlots.values()) {
            movie.release();
        }
        movieRewardSlots.clear();
    }

    /**
     * Starts or reuses an interstitial for callback.getId(). A new id loads in the background and
     * answers later through onPrepareSuccess or onPrepareFailure. A known id answers at once:
     * success when prepared, and error when that same type and id is the one playing. Otherwise
     * the slot takes over the callback and reloads only if an earlier prepare or play failure
     * flagged it.
     */
    public void requestInter(Activity activity, PlayWebViewFragment.PontaPlayCallback callback) {
        InterSlot slot;
        if (!interSlots.containsKey(callback.getId())) {
            slot = new InterSlot(callback, activity);
            slot.load();
        } else {
            slot = (InterSlot) interSlots.get(callback.getId());
            Objects.requireNonNull(slot);
            if (slot.isReady()) {
                // 読み込み済みなら成功を通知する
                listener.onResult(callback.getSuccess());
            } else if (isLastPlayed(callback)) {
                // 同じ広告を再生中ならエラーを通知する
                listener.onResult(callback.getError());
            } else {
                slot.setCallback(callback);
                slot.reloadIfNeeded();
            }
        }
        // For a known id this writes back the same slot and leaves the map unchanged; for a new id
        // it is what registers the slot.
        interSlots.put(callback.getId(), slot);
    }

    /**
     * Makes the same decision as requestInter, against the rewarded-video map.
     */
    public void requestMovie(Activity activity, PlayWebViewFragment.PontaPlayCallback callback) {
        MovieRewardSlot slot;
        if (!movieRewardSlots.containsKey(callback.getId())) {
            slot = new MovieRewardSlot(callback, activity);
            slot.load();
        } else {
            slot = (MovieRewardSlot) movieRewardSlots.get(callback.getId());
            Objects.requireNonNull(slot);
            if (slot.isReady()) {
                // 読み込み済みなら成功を通知する
                listener.onResult(callback.getSuccess());
            } else if (isLastPlayed(callback)) {
                // 同じ広告を再生中ならエラーを通知する
                listener.onResult(callback.getError());
            } else {
                slot.setCallback(callback);
                slot.reloadIfNeeded();
            }
        }
        movieRewardSlots.put(callback.getId(), slot);
    }

    /**
     * Returns true only when an ad is recorded and either its type or its id differs. For example,
     * a last key of type "movie" and id "A" against a callback of type "movie" and id "B" gives
     * true, so playing B is refused. With nothing recorded, both this method and isLastPlayed
     * return false.
     */
    boolean isDifferentFromLastPlayed(PlayWebViewFragment.PontaPlayCallback callback) {
        if (lastPlayedKey == null) {
            return false;
        }
        return !((String) lastPlayedKey.first).equals(callback.getType()) || !((String) lastPlayedKey.second).equals(callback.getId());
    }

    boolean isLastPlayed(PlayWebViewFragment.PontaPlayCallback callback) {
        if (lastPlayedKey == null) {
            return false;
        }
        return ((String) lastPlayedKey.first).equals(callback.getType()) && ((String) lastPlayedKey.second).equals(callback.getId());
    }

    /**
     * Plays a prepared interstitial and records it as the playing ad. If the same type and id is
     * already recorded but the slot is not prepared, it only swaps in the new callback, so the
     * close or failure of the running ad is reported to this caller. An unknown id, or an
     * unprepared slot with nothing recorded, gives an error at once.
     */
    public void playInter(PlayWebViewFragment.PontaPlayCallback callback) {
        if (isDifferentFromLastPlayed(callback)) {
            listener.onResult(callback.getError());
            return;
        }
        if (interSlots.containsKey(callback.getId())) {
            InterSlot inter = (InterSlot) interSlots.get(callback.getId());
            Objects.requireNonNull(inter);
            if (inter.isReady()) {
                inter.setCallback(callback);
                inter.playAd();
                // This is set after playAd, so lastPlayedKey holds a value only once play has been
                // called; onAdClose and onFailedPlaying clear it again.
                lastPlayedKey = Pair.create(callback.getType(), callback.getId());
            } else if (isLastPlayed(callback)) {
                inter.setCallback(callback);
            } else {
                listener.onResult(callback.getError());
            }
        } else {
            listener.onResult(callback.getError());
        }
    }

    /**
     * Rewarded-video counterpart of playInter, with the same guard, callback swap and error rules.
     */
    public void playMovie(PlayWebViewFragment.PontaPlayCallback callback) {
        if (isDifferentFromLastPlayed(callback)) {
            listener.onResult(callback.getError());
            return;
        }
        if (movieRewardSlots.containsKey(callback.getId())) {
            MovieRewardSlot movie = (MovieRewardSlot) movieRewardSlots.get(callback.getId());
            Objects.requireNonNull(movie);
            if (movie.isReady()) {
                movie.setCallback(callback);
                movie.playAd();
                lastPlayedKey = Pair.create(callback.getType(), callback.getId());
            } else if (isLastPlayed(callback)) {
                movie.setCallback(callback);
            } else {
                listener.onResult(callback.getError());
            }
        } else {
            listener.onResult(callback.getError());
        }
    }

    /**
     * エラーリスナー設定
     *
     * @param listener 自分のエラーリスナー
     */
    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    /**
     * Despite its name, it receives both outcomes: the callback's success string or its error
     * string.
     */
    public interface ErrorListener {
        void onResult(String result);
    }

    /**
     * 動画広告
     */
    class MovieRewardSlot implements AdfurikunMovieRewardListener {
        private final AdfurikunMovieReward movieReward;
        /**
         * Caller waiting for the next result. Each delivered result sets it to null. After that,
         * SDK events are neither logged nor reported until setCallback or a new slot supplies
         * another caller.
         */
        private PlayWebViewFragment.PontaPlayCallback callback;
        /**
         * Set when a prepare or play fails while a caller is present; reloadIfNeeded consumes it.
         */
        private boolean needsReload = false;

        /**
         * Registers the slot as the SDK listener, so SDK events arrive through the overridden
         * methods below.
         */
        public MovieRewardSlot(@NonNull PlayWebViewFragment.PontaPlayCallback callback, @NonNull Activity activity) {
            movieReward = new AdfurikunMovieReward(callback.getId(), activity, false);
            this.callback = callback;
            movieReward.setAdfurikunMovieRewardListener(this);
        }

        /**
         * 再生準備判定
         *
         * @return isPrepared
         */
        public boolean isReady() {
            return movieReward.isPrepared();
        }

        public void load() {
            // Passes a timeout of 10.0 to the SDK load; reloadIfNeeded uses the plain load without
            // a timeout.
            movieReward.loadWithTimeout(10.0f);
            if (callback != null) {
                eventLogger.logCallback(AdfurikunEventLogger.AdfurikunCallback.LOAD_WITH_TIMEOUT, callback.getId());
            }
        }

        @Override
        public void onAdClose(MovieRewardData data, boolean complete) {
            if (callback != null) {
                eventLogger.logSuccess(AdfurikunEventLogger.AdfurikunCallback.ON_AD_CLOSE, callback.getId(), null);
                if (complete) {
                    listener.onResult(callback.getSuccess());
                } else {
                    listener.onResult(callback.getError());
                }
                releaseMovie(callback.getId());
                callback = null;
            }
            lastPlayedKey = null;
        }

        public void release() {
            // The listener is detached before destroy, so the SDK cannot call back into a slot
            // that is being discarded.
            movieReward.removeAdfurikunMovieRewardListener();
            movieReward.onDestroy();
        }

        @Override
        public void onFinishedPlaying(MovieRewardData data) {
            // no impl
        }

        @Override
        public void onPrepareFailure(AdfurikunMovieError error) {
            if (callback != null) {
                needsReload = true;
                eventLogger.logError(AdfurikunEventLogger.AdfurikunCallback.ON_PREPARE_FAILURE, callback.getId(), error);
                listener.onResult(callback.getError());
                callback = null;
            }
        }

        @Override
        public void onPrepareSuccess(boolean success) {
            if (callback != null) {
                eventLogger.logSuccess(AdfurikunEventLogger.AdfurikunCallback.ON_PREPARE_SUCCESS, callback.getId(), null);
                listener.onResult(callback.getSuccess());
                callback = null;
            }
        }

        @Override
        public void onFailedPlaying(MovieRewardData data, AdfurikunMovieError error) {
            if (callback != null) {
                needsReload = true;
                eventLogger.logError(AdfurikunEventLogger.AdfurikunCallback.ON_FAILED_PLAYING, callback.getId(), error);
                listener.onResult(callback.getError());
                callback = null;
            }
            lastPlayedKey = null;
        }

        public void setCallback(PlayWebViewFragment.PontaPlayCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStartPlaying(MovieRewardData data) {
            if (callback != null) {
                eventLogger.logSuccess(AdfurikunEventLogger.AdfurikunCallback.ON_START_PLAYING, callback.getId(), data.getAdnetworkKey());
            }
        }

        public void playAd() {
            movieReward.play();
            if (callback != null) {
                eventLogger.logCallback(AdfurikunEventLogger.AdfurikunCallback.PLAY, callback.getId());
            }
        }

        /**
         * Loads again only after a flagged failure, then clears the flag either way, so two calls
         * in a row load at most once.
         */
        public void reloadIfNeeded() {
            if (needsReload) {
                movieReward.load();
            }
            needsReload = false;
        }
    }

    /**
     * インタースティシャル広告
     */
    class InterSlot implements AdfurikunInterListener {

        private final AdfurikunInter inter;
        /**
         * Plays the same role as the callback in MovieRewardSlot and is cleared after each
         * delivered result.
         */
        private PlayWebViewFragment.PontaPlayCallback callback;
        private boolean needsReload = false;

        public InterSlot(@NonNull PlayWebViewFragment.PontaPlayCallback callback, @NonNull Activity activity) {
            inter = new AdfurikunInter(callback.getId(), activity, false);
            this.callback = callback;
            inter.setAdfurikunInterListener(this);
        }

        /**
         * 再生準備判定
         *
         * @return isPrepared
         */
        public boolean isReady() {
            return inter.isPrepared();
        }

        public void load() {
            inter.loadWithTimeout(10.0f);
            if (callback != null) {
                eventLogger.logCallback(AdfurikunEventLogger.AdfurikunCallback.LOAD_WITH_TIMEOUT, callback.getId());
            }
        }

        @Override
        public void onAdClose(InterData data) {
            if (callback != null) {
                eventLogger.logSuccess(AdfurikunEventLogger.AdfurikunCallback.ON_AD_CLOSE, callback.getId(), null);
                listener.onResult(callback.getSuccess());
                releaseInter(callback.getId());
                callback = null;
            }
            lastPlayedKey = null;
        }

        public void release() {
            inter.removeAdfurikunInterListener();
            inter.onDestroy();
        }

        @Override
        public void onFinishedPlaying(InterData data) {
            // no impl
        }

        @Override
        public void onPrepareFailure(AdfurikunMovieError error) {
            if (callback != null) {
                needsReload = true;
                eventLogger.logError(AdfurikunEventLogger.AdfurikunCallback.ON_PREPARE_FAILURE, callback.getId(), error);
                listener.onResult(callback.getError());
                callback = null;
            }
        }

        @Override
        public void onPrepareSuccess(boolean success) {
            if (callback != null) {
                eventLogger.logSuccess(AdfurikunEventLogger.AdfurikunCallback.ON_PREPARE_SUCCESS, callback.getId(), null);
                listener.onResult(callback.getSuccess());
                callback = null;
            }
        }

        @Override
        public void onFailedPlaying(InterData data, AdfurikunMovieError error) {
            if (callback != null) {
                needsReload = true;
                eventLogger.logError(AdfurikunEventLogger.AdfurikunCallback.ON_FAILED_PLAYING, callback.getId(), error);
                listener.onResult(callback.getError());
                callback = null;
            }
            lastPlayedKey = null;
        }

        public void setCallback(PlayWebViewFragment.PontaPlayCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStartPlaying(InterData data) {
            if (callback != null) {
                eventLogger.logSuccess(AdfurikunEventLogger.AdfurikunCallback.ON_START_PLAYING, callback.getId(), data.getAdnetworkKey());
            }
        }

        public void playAd() {
            inter.play();
            if (callback != null) {
                eventLogger.logCallback(AdfurikunEventLogger.AdfurikunCallback.PLAY, callback.getId());
            }
        }

        /**
         * Follows the same one-shot reload rule as MovieRewardSlot.reloadIfNeeded.
         */
        public void reloadIfNeeded() {
            if (needsReload) {
                inter.load();
            }
            needsReload = false;
        }
    }
}
