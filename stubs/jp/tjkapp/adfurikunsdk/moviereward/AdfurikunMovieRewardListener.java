// Stand-in for the Adfurikun ad SDK (its public API and core are not in the tree): the rewarded movie ad's listener.
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * Hears a rewarded movie's load and play; every call runs on the main thread.
 */
public interface AdfurikunMovieRewardListener {
    void onPrepareSuccess(boolean isManualMode);

    void onPrepareFailure(AdfurikunMovieError error);

    void onStartPlaying(MovieRewardData data);

    void onFinishedPlaying(MovieRewardData data);

    void onFailedPlaying(MovieRewardData data, AdfurikunMovieError error);

    /**
     * @param isRewarded true when the movie was watched to the end
     */
    void onAdClose(MovieRewardData data, boolean isRewarded);
}
