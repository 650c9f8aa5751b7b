// Stand-in for the Adfurikun ad SDK (its public API and core are not in the tree): the interstitial ad's listener.
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * Hears an interstitial's load and play; every call runs on the main thread.
 */
public interface AdfurikunInterListener {
    void onPrepareSuccess(boolean isManualMode);

    void onPrepareFailure(AdfurikunMovieError error);

    void onStartPlaying(InterData data);

    void onFinishedPlaying(InterData data);

    void onFailedPlaying(InterData data, AdfurikunMovieError error);

    void onAdClose(InterData data);
}
