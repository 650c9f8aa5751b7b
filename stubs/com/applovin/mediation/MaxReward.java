// Stand-in for AppLovin MAX (applovin-sdk is not served): the reward granted by a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
