/*
 * A RelativeLayout banner view that holds a single ArutanaImageView. The setters store the
 * location, user and mode flags. start copies them into a request, and the AdResponseHandler it
 * creates calls back into renderAd on success or clears the image on failure. renderAd wires the
 * click target, queues the creative load and sends an impression request, while stop only clears
 * what is displayed.
 */
package io.norsavex.arutana;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.norsavex.arutana.utils.ArutanaAPIClient;
import io.norsavex.arutana.utils.ArutanaUtils;
import io.norsavex.arutana.utils.DataManager;
import io.norsavex.arutana.utils.params.request.HttpBody;
import io.norsavex.arutana.utils.params.response.Ad;
import io.norsavex.arutana.view.ArutanaImageView;

public class Arutana extends RelativeLayout {

    /**
     * Only one size exists, SP at 320 by 100; widthOf and heightOf are static routes to the
     * private fields.
     */
    public enum AdFrameSize {
        SP(320, 100);

        private final int width;
        private final int height;

        AdFrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        static int heightOf(AdFrameSize size) {
            return size.height;
        }

        static int widthOf(AdFrameSize size) {
            return size.width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Builds a new Point on each call, so callers may change it freely.
         */
        public Point getPoint() {
            return new Point(getWidth(), getHeight());
        }

        public int getWidth() {
            return width;
        }
    }

    private final ArutanaImageView imageView;
    private ArutanaListener adListener = null;
    private final Context context;
    private String locationId = null;
    private String userId = null;
    private boolean enableTestMode = false;
    private boolean enableDevMode = false;

    public Arutana(@NonNull Context context) {
        super(context);
        Point size = new Point(AdFrameSize.widthOf(AdFrameSize.SP), AdFrameSize.heightOf(AdFrameSize.SP));
        DataManager.load(context);
        this.context = context;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // With matching width, wrapped height, FIT_CENTER and adjustViewBounds, the image view's
        // height follows the creative's aspect ratio at full width. For example, a 640 by 200
        // image in a 360-wide layout gives a height of 112.5 before rounding.
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView = new ArutanaImageView(context);
        imageView.setLayoutParams(imageViewParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        addView(imageView);

    }

    static ArutanaImageView getImageView(Arutana arutana) {
        return arutana.imageView;
    }

    static ArutanaListener getListener(Arutana arutana) {
        return arutana.adListener;
    }

    static void deliverAd(Arutana arutana, Ad ad) {
        arutana.renderAd(ad);
    }

    private void renderAd(Ad ad) {
        final String url = ad.link.url;
        // The click URL is captured now, so each render replaces the previous listener.
        imageView.setOnClickListener(view -> openClickUrl(url, view));
        final String mainImageUrl = ad.creative.mainImageUrl;
        // Posting puts the load on the view's message queue instead of running it inside this
        // callback.
        imageView.post(() -> loadCreative(mainImageUrl));

        // The impression request is sent as soon as the load is queued, before the image has
        // finished loading, and it uses the locationId current at render time.
        ArutanaAPIClient.impRequest(locationId, ad.trackers.imp);
    }

    private void openClickUrl(String url, View v) {
        // A null click URL makes a tap do nothing, and onClickAd is not reported.
        if (url != null) {
            ArutanaUtils.openUrl(context, url);
            if (adListener != null) {
                adListener.onClickAd();
            }
        }
    }

    private void loadCreative(String url) {
        imageView.loadUrl(url);
    }

    /**
     * Initiate Arutana and make request.
     */
    public void start() {
        // Settings are read here, so setters called later only affect the next start. Each call
        // builds a new handler and client, so two calls make two requests that render into the
        // same view.
        ArutanaAPIClient.SdkInputData data = new ArutanaAPIClient.SdkInputData(locationId, userId, enableTestMode, enableDevMode);
        final AdResponseHandler handler = new AdResponseHandler(this);
        final ArutanaAPIClient apiClient = new ArutanaAPIClient(HttpBody.AdType.Banner, data, getContext(), handler);
        apiClient.adRequest();
    }

    /**
     * Removes all display content.
     */
    public void stop() {
        // Only the view is cleared; nothing here holds the client made by start, so a response
        // still in flight can render afterwards.
        imageView.setImageDrawable(null);
        imageView.setOnClickListener(null);
    }

    public String getLocationId() {
        return locationId;
    }

    public void setAdFrameSize(AdFrameSize size) {
        Point point = new Point(AdFrameSize.widthOf(size), AdFrameSize.heightOf(size));
    }

    /**
     * Return whether test mode is enabled.
     */
    public boolean isEnableTestMode() {
        return enableTestMode;
    }

    /**
     * Return whether dev mode is enabled.
     */
    public boolean isEnableDevMode() {
        return enableDevMode;
    }

    /**
     * Return the ad listener.
     */
    @Nullable
    public ArutanaListener getAdListener() {
        return adListener;
    }

    public void setAdBackGroundColor(int color) {
        // Colours this layout, which shows around the image wherever FIT_CENTER leaves space.
        setBackgroundColor(color);
    }

    /**
     * @param locationId Location Id or null
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * @param userId User Id or null
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param enableTestMode whether test mode is enabled
     */
    public void setEnableTestMode(boolean enableTestMode) {
        this.enableTestMode = enableTestMode;
    }

    /**
     * @param enableDevMode whether dev mode is enabled
     */
    public void setEnableDevMode(boolean enableDevMode) {
        this.enableDevMode = enableDevMode;
    }

    /**
     * @param listener the ad listener
     */
    public void setAdListener(@Nullable ArutanaListener listener) {
        adListener = listener;
    }
}
