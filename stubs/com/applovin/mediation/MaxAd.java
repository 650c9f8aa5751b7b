// Stand-in for AppLovin MAX (applovin-sdk is not served): the ad the stand-in MaxRewardedAd delivers.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();
}
