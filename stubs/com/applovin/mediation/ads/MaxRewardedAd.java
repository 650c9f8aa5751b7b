// Stand-in for AppLovin MAX (applovin-sdk is not served): a rewarded ad per ad unit id. loadAd makes
// the ad ready and reports onAdLoaded on the main thread; showAd shows a full-screen dialog standing
// for the video, reports onAdDisplayed, and after PLAY_MILLIS reports onUserRewarded, closes it and
// reports onAdHidden. Closing it earlier (back) reports onAdHidden without a reward.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd implements MaxAd {

    public static final long PLAY_MILLIS = 3000L;

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private boolean ready;
    private boolean loading;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        // This stub always gives AppLovin, whereas in the SDK this names the network that actually
        // served the ad.
        return "AppLovin";
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Loading in this stub never fails and makes no request: onAdLoaded comes on the next
     * main-looper turn. In the SDK, loading fetches an ad and may instead report onAdLoadFailed.
     */
    public void loadAd() {
        if (loading || ready) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void showAd(Activity activity) {
        if (!ready || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdDisplayFailed(this, error(-23, "Ad is not ready or the activity is finishing"));
            }
            return;
        }
        ready = false;
        TextView view = new TextView(activity);
        view.setText("Rewarded ad (" + adUnitId + ")");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacksAndMessages(dialog);
            if (listener != null) {
                listener.onAdHidden(this);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdDisplayed(this);
        }
        handler.postAtTime(() -> {
            if (listener != null) {
                listener.onUserRewarded(this, new MaxReward() {
                    @Override
                    public String getLabel() {
                        return "";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
            }
            dialog.dismiss();
        }, dialog, android.os.SystemClock.uptimeMillis() + PLAY_MILLIS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        listener = null;
        synchronized (MaxRewardedAd.class) {
            INSTANCES.remove(adUnitId);
        }
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
