/*
 * Shows a fetched image ad in a full-window popup over an activity. The constructor inflates and
 * wires the layout once. preload then fetches on a background thread through the API client, whose
 * outcome returns via AdRequestListener into setLoading, setAd and onAdLoaded or onAdFailed, which
 * notify the listener on the UI thread. show renders the stored ad, sizes the square image and
 * opens the popup, which records an impression. Taps open the ad link and set adTapped, which
 * onPause and onResume use to decide when to dismiss; dismiss clears the ad, so each display needs
 * a fresh preload.
 */
package io.norsavex.arutana.interstitial;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import io.norsavex.arutana.ArutanaErrorCode;
import io.norsavex.arutana.ResourceIds;
import io.norsavex.arutana.utils.ArutanaAPIClient;
import io.norsavex.arutana.utils.ArutanaUtils;
import io.norsavex.arutana.utils.DataManager;
import io.norsavex.arutana.utils.params.request.HttpBody;
import io.norsavex.arutana.utils.params.response.Ad;
import io.norsavex.arutana.utils.params.response.Creative;
import io.norsavex.arutana.utils.params.response.Trackers;
import io.norsavex.arutana.view.ArutanaImageView;

/**
 * ArutanaInterstitial provides a standard interstitial/fullscreen ad experience.
 */
public class ArutanaInterstitial {

    private final Activity activity;

    private final LinearLayout rootView;
    private final FrameLayout interstitialView;
    private final CardView adCardView;
    private final CardView imageContainer;
    private final ArutanaImageView imageView;
    private final Button linkButton;

    private String locationId;
    private String userId = null;
    private boolean testMode = false;

    private int topMarginPx = -9999;
    /**
     * Fraction of the fullscreen width given to the image container; 0.8 is what setWidth(80)
     * produces.
     */
    private double widthRatio = 0.8;
    private int adTextColor = Color.BLACK;

    private PopupWindow popupWindow = null;
    private ArutanaInterstitialListener listener;

    /**
     * Set by the request callbacks and cleared by dismiss; show and both click handlers do nothing
     * while it is null.
     */
    private Ad ad = null;
    /**
     * Blocks a second overlapping request in requestAd until a callback or dismiss resets it.
     */
    private boolean loading = false;
    /**
     * Set once the ad link has been opened; it decides which of onPause and onResume closes the
     * ad.
     */
    private boolean adTapped = false;

    /**
     * @param activity The parent activity to be displayed
     */
    public ArutanaInterstitial(@NonNull Activity activity) {
        this.locationId = null;
        DataManager.load(activity);
        this.activity = activity;
        rootView = (LinearLayout) activity.getLayoutInflater().inflate(ResourceIds.layout.interstitial_view, null);
        interstitialView = rootView.findViewById(ResourceIds.id.interstitial);
        // Taps anywhere on the ad frame are handled like taps on the link button.
        interstitialView.setOnClickListener(this::onAdClicked);
        adCardView = rootView.findViewById(ResourceIds.id.card);
        imageContainer = rootView.findViewById(ResourceIds.id.image_container);
        imageView = rootView.findViewById(ResourceIds.id.image);
        linkButton = rootView.findViewById(ResourceIds.id.link_button);
        linkButton.setTextColor(adTextColor);
        linkButton.setBackground(ArutanaUtils.createBorderRadiusDrawable(activity, adTextColor, 16, 1));
        linkButton.setBackgroundTintList(ColorStateList.valueOf(adTextColor));
        linkButton.setOnClickListener(this::onLinkClicked);
        ImageButton closeButton = rootView.findViewById(ResourceIds.id.close_button);
        closeButton.setOnClickListener(this::onCloseClicked);
        // One popup is created here and reused for every show.
        popupWindow = new PopupWindow(activity);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(rootView);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(true);
        popupWindow.setAnimationStyle(ResourceIds.style.PopupAnimation);
        rootView.setClickable(true);

        // Applies the default white rounded background; setAdBackgroundColor can replace it later.
        setAdBackgroundColor(Color.WHITE);
    }

    /**
     * Start loading ad in the background. After loading the ad, it notifies the completion via the listener.
     */
    public void preload() {
        // Each call starts its own thread; a call made while one is in flight is dropped inside
        // requestAd, not queued.
        new Thread(this::requestAd).start();
    }

    /**
     * Show the loaded ad.
     *
     * @return {@code true} if an ad has already been loaded.
     */
    public boolean show() {
        if (ad == null) {
            return false;
        }

        // View work is moved to the UI thread; true only means an ad is stored, because renderAd
        // can still return early if the activity is finishing.
        activity.runOnUiThread(this::renderAd);
        return true;
    }

    /**
     * Dismiss the popup
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // After this reset, show returns false until the next successful preload.
        ad = null;
        loading = false;
        adTapped = false;

        // The close callback runs on every dismiss, including one triggered by onPause when no
        // popup was on screen.
        if (listener != null) {
            listener.arutanaInterstitialClose(this);
        }
    }

    /**
     * Call this method in Activity#onPause. Dismisses the ad unless it was tapped.
     */
    public void onPause() {
        // Opening the ad link pauses the activity, and the tap flag keeps the popup open across
        // that pause.
        if (!adTapped) {
            dismiss();
        }
    }

    /**
     * Call this method in Activity#onResume. Dismisses the ad if it was tapped.
     */
    public void onResume() {
        // Coming back from the opened link resumes the activity, and the ad is closed at that
        // point.
        if (adTapped) {
            dismiss();
        }
    }

    /**
     * @param topMarginDp The top margin in dp
     */
    public void setTopMargin(int topMarginDp) {
        // Example: 24 dp at density 3.0 gives 72 px.
        this.topMarginPx = (int) ArutanaUtils.convertDp2Px(topMarginDp, activity);

        // Aligns the ad to the top so the margin is measured from the top edge.
        rootView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) interstitialView.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.topMargin = topMarginPx;
        interstitialView.setLayoutParams(lp);
    }

    /**
     * @param widthPercentage the percentage width of the ad to be displayed. This value must not be negative.
     */
    public void setWidth(int widthPercentage) {
        if (widthPercentage < 0) {
            throw new RuntimeException("Width percentage is invalid.");
        }

        // Converts percent to a fraction, e.g. 80 becomes 0.8; values above 100 are accepted and
        // give a ratio above 1.
        this.widthRatio = (double) widthPercentage / 100;
    }

    /**
     * @param color The color to be set as the background color
     */
    public void setAdBackgroundColor(int color) {
        // Uses a 16 dp corner radius, the same as the link button's border.
        adCardView.setBackground(ArutanaUtils.createBackgroundRadiusDrawable(activity, color, 16));
    }

    /**
     * @param color The color to be used to color the text
     */
    public void setAdTextColor(int color) {
        // Keeps the button's text, 1 dp border and tint in one color by restyling all three
        // together.
        adTextColor = color;
        linkButton.setTextColor(adTextColor);
        linkButton.setBackground(ArutanaUtils.createBorderRadiusDrawable(activity, adTextColor, 16, 1));
        linkButton.setBackgroundTintList(ColorStateList.valueOf(adTextColor));
    }

    /**
     * @param listener The listener to attach to the interstitial
     */
    public void setAdListener(ArutanaInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * @param locationId The location ID to be set
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * @param userId The user ID to be set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Enable test mode.
     *
     * @param mode The mode to be set
     */
    public void setEnableTestMode(boolean mode) {
        this.testMode = mode;
    }

    /**
     * Enable dev mode.
     *
     * @param mode The mode to be set
     */
    public void setEnableDevMode(boolean mode) {
        this.testMode = mode;
    }

    /**
     * Show the ad.
     * Use {@link ArutanaInterstitial#show()}
     */
    @Deprecated
    public void showAsync() {
        show();
    }

    /**
     * Package-private so AdRequestListener can store the request result.
     */
    void setAd(Ad ad) {
        this.ad = ad;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    private void renderAd() {
        // Posted work can run after the activity starts finishing or after dismiss has cleared the
        // ad, so both are checked again here.
        if (ad == null || activity.isFinishing()) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        // The creative and trackers are captured now, so the queued tasks use this ad even if the
        // field changes before they run.
        Creative creative = ad.creative;
        // Both tasks go through view message queues, with the image load queued before the popup
        // is shown.
        imageView.post(() -> loadCreative(creative));
        Trackers trackers = ad.trackers;
        window.getDecorView().post(() -> showPopup(trackers));
    }

    void onAdLoaded() {
        // Request callbacks may arrive off the UI thread, so the listener is notified on it.
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.arutanaInterstitialReceiveAd(this);
            }
        });
    }

    void onAdFailed(ArutanaErrorCode errorCode) {
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.arutanaInterstitialFailedToReceiveAd(this, errorCode);
            }
        });
    }

    private void requestAd() {
        // If a request is already in flight, this call returns without notifying the listener.
        if (loading) {
            return;
        }
        loading = true;
        // Drops any earlier ad so show returns false while the new one loads.
        setAd(null);
        // testMode selects the test servers, and the final isDev flag is fixed to false.
        ArutanaAPIClient.SdkInputData sdkInputData = new ArutanaAPIClient.SdkInputData(
                locationId,
                userId,
                testMode,
                false
        );

        ArutanaAPIClient client = new ArutanaAPIClient(
                HttpBody.AdType.Interstitial,
                sdkInputData,
                activity,
                new AdRequestListener(this)
        );
        // Every outcome, including the offline error the client raises synchronously on this
        // thread, comes back through AdRequestListener.
        client.adRequest();
    }

    private void showPopup(Trackers trackers) {
        // A popup already on screen is not shown, counted or reported again.
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }

        if (!activity.isFinishing()) {
            // Example: window width 1080, ratio 0.8 and side margins 16 + 16 give (int) 864.0 - 32
            // = 832, so the image becomes 832 by 832 px.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
            int widthMargin = lp.leftMargin + lp.rightMargin;

            int widthPixel = (int) (ArutanaUtils.getFullscreenSize(activity, false).getWidth() * widthRatio) - widthMargin;

            ViewGroup.LayoutParams vlp = imageView.getLayoutParams();
            vlp.width = widthPixel;
            vlp.height = widthPixel;
            imageView.setLayoutParams(vlp);

            Size size = ArutanaUtils.getFullscreenSize(activity, false);
            // The popup spans the whole window, with the ad card laid out inside it.
            popupWindow.setWidth(size.getWidth());
            popupWindow.setHeight(size.getHeight());
        }
        popupWindow.setAnimationStyle(ResourceIds.style.PopupAnimation);
        // NO_GRAVITY with offset 0,0 places the popup at the window's top-left.
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

        // Counts the impression toward the frequency cap for locationId and fires the tracker
        // URLs, once per popup actually shown.
        ArutanaAPIClient.impRequest(locationId, trackers.imp);

        if (listener != null) {
            listener.arutanaInterstitialShowAd(this);
        }
    }

    private void loadCreative(Creative creative) {
        imageView.loadUrl(creative.mainImageUrl);
    }

    /**
     * Notifies the listener, opens the ad link in a Custom Tab and marks the ad as tapped.
     */
    private void onLinkClicked(View view) {
        if (ad == null) {
            return;
        }

        if (listener != null) {
            listener.arutanaInterstitialDidTapAd(this);
        }

        ArutanaUtils.openUrl(activity, ad.link.url);

        adTapped = true;
    }

    /**
     * Handles taps on the ad frame the same way onLinkClicked does.
     */
    private void onAdClicked(View view) {
        if (ad == null) {
            return;
        }
        if (listener != null) {
            listener.arutanaInterstitialDidTapAd(this);
        }

        ArutanaUtils.openUrl(activity, ad.link.url);

        adTapped = true;
    }

    /**
     * Goes through dismiss, so closing also resets state and fires the close callback.
     */
    private void onCloseClicked(View view) {
        dismiss();
    }
}
