/*
 * Drives one ad view for AppLovin MAX mediation and relays its events to a MAX ad view listener.
 * loadAd checks prior state, consent and the placement id, creates the view through AdViewFactory
 * at the ad format's size, and starts loading. The view then reports back through
 * lorlevikListener. The adView and displayed fields carry state between calls. Every failure path
 * and the unload event pass through releaseAd, which clears adView so a later loadAd can proceed.
 */
package jp.lorlevik.mediation.applovin.obfuscated;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.LorlevikMediationAdapter;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Locale;

import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;

/**
 * Lorlevik AdView adapter.
 */
public class LorlevikAdViewAdapter {
    @NonNull
    public final LorlevikMediationAdapter.ParentBridge parentBridge;
    public final MaxAdapterResponseParameters parameters;
    public final MaxAdFormat adFormat;
    public final Activity activity;
    public final MaxAdViewAdapterListener adViewListener;
    @NonNull
    public final AdViewFactory adViewFactory;
    @VisibleForTesting
    public LorlevikAdViewAdapter(@NonNull LorlevikMediationAdapter.ParentBridge parentBridge,
                              MaxAdapterResponseParameters parameters,
                              MaxAdFormat adFormat,
                              Activity activity,
                              MaxAdViewAdapterListener adViewListener,
                              @NonNull AdViewFactory adViewFactory) {
        this.parentBridge = parentBridge;
        this.parameters = parameters;
        this.adFormat = adFormat;
        this.activity = activity;
        this.adViewListener = adViewListener;
        this.adViewFactory = adViewFactory;
    }

    public LorlevikAdViewAdapter(@NonNull LorlevikMediationAdapter.ParentBridge parentBridge,
                              MaxAdapterResponseParameters parameters,
                              MaxAdFormat adFormat,
                              Activity activity,
                              MaxAdViewAdapterListener adViewListener) {
        this(parentBridge,
                parameters,
                adFormat,
                activity,
                adViewListener,
                new AdViewFactory() {
                    @NonNull
                    @Override
                    public LorlevikAdView create(@NonNull Activity activity, @NonNull String appKey, @NonNull String unitId, int width, int height, @NonNull LorlevikAdView.Listener listener) {
                        return new LorlevikAdView(activity, appKey, unitId, width, height, null, null, listener);
                    }
                });
    }

    /**
     * Non-null from view creation in loadAd until releaseAd; a non-null value when loadAd starts
     * is treated as a bad state.
     */
    @Nullable
    public LorlevikAdView adView = null;
    @Nullable
    public final UnitIdPair resolvePlacement() throws UnitIdPair.InvalidPlacementException {
        String placementId = parameters.getThirdPartyAdPlacementId();

        return UnitIdPair.parse(placementId);
    }

    /**
     * Null before the first load, false while loading, and true once the ad has been reported
     * displayed; notifyHidden reads it to decide whether to report hiding.
     */
    @Nullable
    public Boolean displayed = null;

    public void loadAd() {
        displayed = false;
        log("Start LorlevikMaxAdViewAdapter#loadAdViewAd");

        // A view left from an earlier load fails this call with INVALID_LOAD_STATE. releaseAd then
        // unloads that view and clears the field, so the next loadAd can start fresh.
        if (adView != null) {
            log("Invalid initialization state detected");
            adViewListener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
            releaseAd();
            return;
        }
        @Nullable MaxAdapterError error = new ConsentChecker().checkConsent(parentBridge, parameters);
        // On a consent failure no view exists yet, so there is nothing to release.
        if (error != null) {
            log("Privacy violation detected");
            adViewListener.onAdViewAdLoadFailed(error);
            return;
        }

        UnitIdPair unitIdPair;
        try {
            unitIdPair = resolvePlacement();
        } catch (UnitIdPair.InvalidPlacementException e) {
            log("Invalid placement id format detected");
            adViewListener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            releaseAd();
            return;
        }
        if (unitIdPair == null) {
            log("Invalid placement id value detected");
            adViewListener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            releaseAd();
            return;
        }

        AppLovinSdkUtils.Size bounds = adFormat.getSize();
        // The group id goes in as the factory's appKey argument; width and height come from the
        // MAX ad format's size.
        adView = adViewFactory.create(activity, unitIdPair.getGroupId(), unitIdPair.getUnitId(), bounds.getWidth(), bounds.getHeight(), lorlevikListener);

        log("Start LorlevikAdView#loadAd");
        adView.loadAd();
    }

    @VisibleForTesting
    public interface AdViewFactory {
        @NonNull
        LorlevikAdView create(@NonNull Activity activity, @NonNull String appKey, @NonNull String unitId, int width, int height, @NonNull LorlevikAdView.Listener listener);
    }

    @VisibleForTesting
    public final LorlevikAdView.Listener lorlevikListener = new LorlevikAdView.Listener() {
        @Override
        public void onLoaded() {
            notifyLoaded();
        }

        @Override
        public void onLeftApplication() {
            notifyClicked();
        }

        @Override
        public void onUnloaded() {
            notifyHidden();
        }

        @Override
        public void onFailedToLoad(@NonNull LorlevikErrorCode error) {
            loadFailed(error);
        }
    };

    public final void loadFailed(@NonNull LorlevikErrorCode error) {
        // Example: NO_ADS maps to NO_FILL, whose code and message are logged before the listener
        // is told and the view is released.
        MaxAdapterError maxError = ErrorMapper.toMaxAdapterError(error);
        log(String.format(Locale.ROOT, "Failed to load: %d %s", maxError.getErrorCode(), maxError.getErrorMessage()));

        adViewListener.onAdViewAdLoadFailed(maxError);
        releaseAd();
    }

    public void releaseAd() {
        if (adView != null) {
            // Unloads only a view that is not already unloaded, then drops the reference in either
            // case.
            if (!adView.isUnloaded()) {
                adView.unloadAd();
            }
            adView = null;
        }
    }

    public final void log(@NonNull String format) {
        parentBridge.log(format);
    }

    public final void notifyClicked() {
        log("Left application");
        adViewListener.onAdViewAdClicked();
    }

    public final void notifyLoaded() {
        // A load callback that arrives after releaseAd has cleared the view is reported as
        // INVALID_LOAD_STATE instead of handing MAX a null view.
        if (adView == null) {
            log("Invalid loading state detected");
            adViewListener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
            releaseAd();
            return;
        }

        log("Loaded");
        // MAX is told loaded and displayed back to back, and displayed is set between them so a
        // later unload reports onAdViewAdHidden.
        adViewListener.onAdViewAdLoaded(adView);
        displayed = true;
        adViewListener.onAdViewAdDisplayed();
    }

    public final void notifyHidden() {
        log("Unloaded");

        // The reference comparison works because autoboxing true yields the cached Boolean.TRUE,
        // and it does not throw on null the way unboxing would.
        if (displayed == Boolean.TRUE) {
            adViewListener.onAdViewAdHidden();
        }
        releaseAd();
    }
}
