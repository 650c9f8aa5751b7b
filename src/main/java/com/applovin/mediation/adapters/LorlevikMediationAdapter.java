/*
 * Connects the MAX mediation framework to the Lorlevik SDK for ad view and rewarded ads.
 * Initialization reports INITIALIZING at once and reports INITIALIZED_SUCCESS only from a Runnable
 * handed to the dispatcher, after it sets the SDK's mediation option. Ad view loads go to a single
 * b_2 instance, which is created on the first load and cleared only by onDestroy. Rewarded load
 * and show calls go to one c_2 instance that is built in the constructor and reused. ParentBridge
 * gives those helpers this adapter's reward, its wrapping SDK and its logger.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import jp.lorlevik.fluctsdk.Lorlevik;
import jp.lorlevik.fluctsdk.MediationOption;
import jp.lorlevik.mediation.applovin.obfuscated.b_2;
import jp.lorlevik.mediation.applovin.obfuscated.c_2;
import jp.lorlevik.mediation.applovin.obfuscated.f;

public class LorlevikMediationAdapter
        extends MediationAdapterBase
        implements MaxRewardedAdapter, MaxAdViewAdapter {
    private static final String TAG = "LorlevikMediationAdapter";

    /**
     * Set once in the constructor; the two-argument constructor lets a test supply its own
     * instance.
     */
    @NonNull
    private final f dispatcher;
    /**
     * Null means no ad view is held; loadAdViewAd sets it, and only onDestroy resets it to null.
     */
    @Nullable
    private b_2 adViewAdapter = null;
    @NonNull
    private final c_2 rewardedAdapter;

    public LorlevikMediationAdapter(AppLovinSdk sdk) {
        // Production path: builds a new f, so only the @VisibleForTesting constructor can inject
        // one.
        this(sdk, new f());
    }

    @VisibleForTesting
    public LorlevikMediationAdapter(AppLovinSdk sdk, @NonNull f dispatcher) {
        super(sdk);
        this.dispatcher = dispatcher;
        // Built once per adapter, so every rewarded load and show on this adapter goes through the
        // same instance.
        this.rewardedAdapter = new c_2(new ParentBridge());
    }

    @Override
    public String getAdapterVersion() {
        return "9.12.3";
    }

    @Override
    public String getSdkVersion() {
        return Lorlevik.getVersion();
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters,
                           @Nullable Activity activity,
                           final OnCompletionListener onCompletionListener) {
        log("Initializing LorlevikSDK...");
        // No failure status is ever reported here; if the Runnable never runs, the caller is left
        // at INITIALIZING.
        onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZING, null);
        // Falls back to the application context when MAX passes no activity.
        Context context = (activity == null) ? getApplicationContext() : activity;
        dispatcher.a(context, new Runnable() {
            @Override
            public void run() {
                // Tags the Lorlevik SDK with the MAX platform and AppLovinSdk.VERSION before
                // success is reported, so ads requested after completion carry this option.
                Lorlevik.setMediationOption(new MediationOption(MediationOption.MediationPlatform.MAX, AppLovinSdk.VERSION));
                log("LorlevikSDK initialized");
                onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
            }
        });
    }

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters,
                             MaxAdFormat adFormat,
                             Activity activity,
                             MaxAdViewAdapterListener listener) {
        // A second ad view load without onDestroy in between fails with INVALID_LOAD_STATE. The
        // listener is told, and the existing b_2 is left untouched.
        if (adViewAdapter != null) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
            return;
        }
        this.adViewAdapter = new b_2(new ParentBridge(), parameters, adFormat, activity, listener);
        // The field is assigned before c() is called, so a reentrant load during c() is rejected
        // by the null check above.
        adViewAdapter.c();
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters,
                               Activity activity,
                               MaxRewardedAdapterListener listener) {
        rewardedAdapter.loadRewardedAd(parameters, activity, listener);
    }

    @Override
    public void onDestroy() {
        // Releases the held ad view via a() and clears the field so the next load is accepted. The
        // rewarded helper is not touched here.
        if (adViewAdapter != null) {
            adViewAdapter.a();
            adViewAdapter = null;
        }
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters,
                               Activity activity,
                               MaxRewardedAdapterListener listener) {
        rewardedAdapter.showRewardedAd(parameters, activity, listener);
    }

    /**
     * Non-static inner class: each bridge is bound to the adapter that created it, so helpers can
     * use it to reach protected base-class methods.
     */
    public class ParentBridge {
        @VisibleForTesting
        public ParentBridge() { }

        @NonNull
        public MaxReward getReward() {
            return LorlevikMediationAdapter.this.getReward();
        }

        @NonNull
        public AppLovinSdk getWrappingSdk() {
            return LorlevikMediationAdapter.this.getWrappingSdk();
        }

        public void log(@NonNull String message) {
            LorlevikMediationAdapter.this.log(message);
        }
    }
}
