// Stand-in for the Adfurikun ad SDK (its public API and core are not in the tree): what a rewarded movie's listener is told.
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * What a listener hears about the ad being played: the Adfurikun app id and the ad network that delivers it.
 */
public class MovieRewardData {
    private final String adfurikunAppId;
    private final String adnetworkKey;
    private final String adnetworkName;

    public MovieRewardData(String adfurikunAppId, String adnetworkKey, String adnetworkName) {
        this.adfurikunAppId = adfurikunAppId;
        this.adnetworkKey = adnetworkKey;
        this.adnetworkName = adnetworkName;
    }

    public String getAdfurikunAppId() {
        return adfurikunAppId;
    }

    public String getAdnetworkKey() {
        return adnetworkKey;
    }

    public String getAdnetworkName() {
        return adnetworkName;
    }
}
