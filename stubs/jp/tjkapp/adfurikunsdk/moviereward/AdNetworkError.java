// Stand-in for the Adfurikun ad SDK (its public API and core are not in the tree): an ad network's error in a movie ad's error.
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * One ad network's failure inside a mediation error: the network key with its own code and message.
 */
public class AdNetworkError {
    private final String adNetworkKey;
    private final Integer errorCode;
    private final String errorMessage;

    public AdNetworkError(String adNetworkKey, Integer errorCode, String errorMessage) {
        this.adNetworkKey = adNetworkKey;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getAdNetworkKey() {
        return adNetworkKey;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
