/*
 * Implements the MAX rewarded adapter on top of LorlevikRewardedVideo. loadRewardedAd and
 * showRewardedAd each get the video for the group and unit ids taken from the MAX parameters
 * through RewardedVideoFactory. Load checks consent and starts loading with videoListener
 * attached; show plays the video only if it reports loaded. videoListener forwards the video's
 * events to the MAX listener from the latest load or show call, and holds back a granted reward
 * until the close event.
 */
package jp.lorlevik.mediation.applovin.obfuscated;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.LorlevikMediationAdapter;

import java.util.Locale;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideo;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;

public class LorlevikRewardedAdapter implements MaxRewardedAdapter {
    @Nullable
    public MaxRewardedAdapterListener rewardedListener = null;
    /**
     * Set by onShouldReward and cleared by onClosed once the reward has been reported, so each
     * grant is delivered at most once.
     */
    public boolean rewardGranted = false;
    @NonNull
    public final LorlevikMediationAdapter.ParentBridge parentBridge;
    @NonNull
    public final RewardedVideoFactory videoFactory;

    @VisibleForTesting
    public LorlevikRewardedAdapter(@NonNull RewardedVideoFactory videoFactory, @NonNull LorlevikMediationAdapter.ParentBridge parentBridge) {
        this.parentBridge = parentBridge;
        this.videoFactory = videoFactory;
    }

    public LorlevikRewardedAdapter(@NonNull LorlevikMediationAdapter.ParentBridge parentBridge) {
        this(new RewardedVideoFactory() {
            @NonNull
            @Override
            public LorlevikRewardedVideo create(@NonNull String groupId, @NonNull String unitId, @NonNull Activity activity, @NonNull LorlevikRewardedVideoSettings settings) {
                // showRewardedAd gets the video again and relies on its isAdLoaded and on the
                // listener set during load. This factory must therefore return, for the same ids,
                // a video that keeps that state between calls.
                return LorlevikRewardedVideo.getInstance(groupId, unitId, activity, settings);
            }
        }, parentBridge);
    }

    @Nullable
    public final LorlevikRewardedVideo createVideo(@NonNull Activity activity, @NonNull MaxAdapterResponseParameters parameters) {
        // A null result from fromParameters yields null here, which both load and show report as
        // INVALID_CONFIGURATION.
        final UnitIdPair unitIdPair = UnitIdPair.fromParameters(parameters);
        if (unitIdPair == null) {
            return null;
        }

        parentBridge.log(String.format(Locale.ROOT, "Parameters detected. g: %s, u: %s",
                unitIdPair.getGroupId(), unitIdPair.getUnitId()));

        LorlevikRewardedVideoSettings settings = buildSettings(parameters);
        return videoFactory.create(unitIdPair.getGroupId(), unitIdPair.getUnitId(), activity, settings);
    }

    @NonNull
    public final LorlevikRewardedVideoSettings buildSettings(@NonNull MaxAdapterParameters parameters) {
        LorlevikRewardedVideoSettings.Builder settingsBuilder = new LorlevikRewardedVideoSettings.Builder();
        // testMode is set only when MAX reports testing, so the value passed is always true;
        // otherwise the builder's default applies.
        if (parameters.isTesting()) {
            parentBridge.log("testMode enabled");
            settingsBuilder.testMode(parameters.isTesting());
        }

        return settingsBuilder.build();
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        rewardedListener = listener;
        parentBridge.log("Loading rewarded ad...");

        @Nullable MaxAdapterError error = new ConsentChecker().checkConsent(parentBridge, parameters);
        if (error != null) {
            // Consent is checked before any video is obtained, so a refused load creates nothing.
            rewardedListener.onRewardedAdLoadFailed(error);
            return;
        }

        LorlevikRewardedVideo video = createVideo(activity, parameters);
        if (video == null) {
            parentBridge.log("Invalid parameters");
            rewardedListener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }

        // A video that already holds a loaded ad is refused with INVALID_LOAD_STATE and gets no
        // listener or load call.
        if (video.isAdLoaded()) {
            parentBridge.log("Already loaded");
            rewardedListener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
            return;
        }

        // The listener is attached before loadAd so load events reach MAX.
        video.setListener(videoListener);
        video.loadAd();
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        rewardedListener = listener;
        parentBridge.log("Showing rewarded ad...");

        LorlevikRewardedVideo video = createVideo(activity, parameters);
        if (video == null) {
            parentBridge.log("Invalid parameters");
            rewardedListener.onRewardedAdDisplayFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }

        // Only a loaded video is shown; otherwise MAX gets AD_NOT_READY and show is never called.
        if (!video.isAdLoaded()) {
            rewardedListener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            return;
        }

        video.show();
    }

    @NonNull
    @VisibleForTesting
    public final LorlevikRewardedVideo.Listener videoListener = new LorlevikRewardedVideo.Listener() {
        @Override
        public void onLoaded(String g, String u) {
            parentBridge.log("Rewarded ad loaded");
            rewardedListener.onRewardedAdLoaded();
        }

        @Override
        public void onStarted(String g, String u) {
            // The start of playback is only logged and sends nothing to MAX.
            parentBridge.log("Rewarded ad started");
        }

        @Override
        public void onOpened(String g, String u) {
            parentBridge.log("Rewarded ad shown");
            rewardedListener.onRewardedAdDisplayed();
        }

        @Override
        public void onClosed(String g, String u) {
            // Example: onShouldReward followed by onClosed reports onUserRewarded with the
            // bridge's reward and then onRewardedAdHidden; onClosed alone reports only the hiding.
            if (rewardGranted) {
                rewardGranted = false;
                parentBridge.log("Rewarded ad granted reward");
                rewardedListener.onUserRewarded(parentBridge.getReward());
            }

            parentBridge.log("Rewarded ad hidden");
            rewardedListener.onRewardedAdHidden();
        }

        @Override
        public void onShouldReward(String g, String u) {
            rewardGranted = true;
            parentBridge.log("Scheduled rewards for onClosed event");
        }

        @Override
        public void onFailedToLoad(String g, String u, LorlevikErrorCode error) {
            parentBridge.log(String.format(Locale.ROOT, "Rewarded ad failed to load: %d", error.getCode()));
            // Load and playback failures go through the same ErrorMapper, but to the load-failed
            // and display-failed callbacks respectively.
            rewardedListener.onRewardedAdLoadFailed(ErrorMapper.toMaxAdapterError(error));
        }

        @Override
        public void onFailedToPlay(String g, String u, LorlevikErrorCode error) {
            parentBridge.log(String.format(Locale.ROOT, "Rewarded ad failed to play: %d", error.getCode()));
            rewardedListener.onRewardedAdDisplayFailed(ErrorMapper.toMaxAdapterError(error));
        }
    };

    @VisibleForTesting
    public interface RewardedVideoFactory {
        @NonNull
        LorlevikRewardedVideo create(@NonNull String groupId, @NonNull String unitId, @NonNull Activity activity, @NonNull LorlevikRewardedVideoSettings settings);
    }

}
