// Stand-in for the Adfurikun ad SDK (its public API and core are not in the tree): the interstitial ad the app plays.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

/**
 * Interstitial (movie or still) ad of one Adfurikun app id: load, then play; the listener hears its
 * close, whether or not it was seen to the end.
 */
public class AdfurikunInter extends AdfurikunMovieBase {

    private AdfurikunInterListener listener;

    public AdfurikunInter(String appId, Activity activity, boolean isMediation) {
        super(appId, activity, isMediation);
    }

    public void setAdfurikunInterListener(AdfurikunInterListener listener) {
        this.listener = listener;
    }

    public void removeAdfurikunInterListener() {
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
            listener.onStartPlaying(new InterData(appId, adnetworkKey, adnetworkName));
        }
    }

    @Override
    void notifyFinishedPlaying(String adnetworkKey, String adnetworkName) {
        if (listener != null) {
            listener.onFinishedPlaying(new InterData(appId, adnetworkKey, adnetworkName));
        }
    }

    @Override
    void notifyFailedPlaying(String adnetworkKey, String adnetworkName, AdfurikunMovieError error) {
        if (listener != null) {
            listener.onFailedPlaying(new InterData(appId, adnetworkKey, adnetworkName), error);
        }
    }

    @Override
    void notifyAdClose(String adnetworkKey, String adnetworkName, boolean finished) {
        if (listener != null) {
            listener.onAdClose(new InterData(appId, adnetworkKey, adnetworkName));
        }
    }
}
