/*
 * Creates a RewardedVideoAd whose adapter class is found by reflection through the default
 * factory. It adds no checks of its own, so failures to find the class or constructor or to create
 * the instance propagate as the declared checked exceptions.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;

public class RewardedVideoAdCreator {
    RewardedVideoAd createAd(
            @NonNull AdMediationParams config,
            @NonNull Activity activity,
            @NonNull Boolean soundEnabled,
            @NonNull Boolean closeButtonEnabled,
            @NonNull RewardedVideoAd.RewardedVideoListener listener,
            @Nullable LorlevikAdRequestTargeting targeting,
            @Nullable FullscreenVideoSettings clickableAreaSettings)
            throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        // The short constructor used here supplies a new Handler on the calling thread, the
        // NOT_LOADED state and a default TimeoutPolicy.
        return new RewardedVideoAd(
                config, activity, soundEnabled, closeButtonEnabled, listener, targeting,
                clickableAreaSettings, new RewardedVideoAd.DefaultRewardedVideoFactory()
        );
    }
}
