// Stand-in for AppLovin MAX (applovin-sdk is not served): the configuration handed over when the SDK is initialized.
package com.applovin.sdk;

/**
 * Empty in this stub, unlike AppLovin's, which has getters such as getCountryCode.
 */
public interface AppLovinSdkConfiguration {
}
