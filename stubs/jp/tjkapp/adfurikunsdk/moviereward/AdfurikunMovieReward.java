// Stand-in for the Adfurikun ad SDK (its public API and core are not in the tree): the rewarded movie ad the app plays.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

/**
 * Rewarded movie ad of one Adfurikun app id: load, then play; the listener hears whether the movie was
 * watched to the end when it closes.
 */
public class AdfurikunMovieReward extends AdfurikunMovieBase {

    private AdfurikunMovieRewardListener listener;

    public AdfurikunMovieReward(String appId, Activity activity, boolean isMediation) {
        super(appId, activity, isMediation);
    }

    public void setAdfurikunMovieRewardListener(AdfurikunMovieRewardListener listener) {
        this.listener = listener;
    }

    public void removeAdfurikunMovieRewardListener() {
        listener = null;
    }

    @Override
    void notifyPrepareSuccess() {
        if (listener != null) {
            listener.onPrepareSuccess(false);
        }
    }

    @Override
    void notifyPrepareFailure(AdfurikunMovieError error) {
        if (listener != null) {
            listener.onPrepareFailure(error);
        }
    }

    @Override
    void notifyStartPlaying(String adnetworkKey, String adnetworkName) {
        if (listener != null) {
            listener.onStartPlaying(new MovieRewardData(appId, adnetworkKey, adnetworkName));
        }
    }

    @Override
    void notifyFinishedPlaying(String adnetworkKey, String adnetworkName) {
        if (listener != null) {
            listener.onFinishedPlaying(new MovieRewardData(appId, adnetworkKey, adnetworkName));
        }
    }

    @Override
    void notifyFailedPlaying(String adnetworkKey, String adnetworkName, AdfurikunMovieError error) {
        if (listener != null) {
            listener.onFailedPlaying(new MovieRewardData(appId, adnetworkKey, adnetworkName), error);
        }
    }

    @Override
    void notifyAdClose(String adnetworkKey, String adnetworkName, boolean finished) {
        if (listener != null) {
            listener.onAdClose(new MovieRewardData(appId, adnetworkKey, adnetworkName), finished);
        }
    }
}
