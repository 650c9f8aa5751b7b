// Stand-in for the Adfurikun ad SDK (its public API and core are not in the tree): the movie ads' error.
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.ArrayList;
import java.util.List;

/**
 * Error of a movie ad: its type (whose code the app logs) and the failures of the ad networks tried.
 */
public class AdfurikunMovieError {

    public enum MovieErrorType {
        API_REQUEST_FAILURE(1),
        NO_AD(2),
        LOADING(3),
        PLAYER_ITEM_PLAY_FAILURE(4),
        PLAYBACK_FREQUENCY_FAILURE(5),
        PLAYBACK_FREQUENCY_INTERVAL_FAILURE(6);

        private final int code;

        MovieErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final MovieErrorType errorType;
    private final List<AdNetworkError> adNetworkErrorList;

    public AdfurikunMovieError(MovieErrorType errorType) {
        this(errorType, new ArrayList<>());
    }

    public AdfurikunMovieError(MovieErrorType errorType, List<AdNetworkError> adNetworkErrorList) {
        this.errorType = errorType;
        this.adNetworkErrorList = adNetworkErrorList;
    }

    public MovieErrorType getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorType.getCode();
    }

    public List<AdNetworkError> getAdNetworkErrorList() {
        return adNetworkErrorList;
    }
}
