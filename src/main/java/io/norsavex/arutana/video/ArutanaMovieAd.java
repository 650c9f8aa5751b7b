/*
 * Plays a video ad in a draggable floating popup over an activity, which the user can switch to a
 * fullscreen layout. preload requests an ad through ArutanaAPIClient and stores it with setAd.
 * show then loads the creative's video, creates the PopupWindow and lays it out, and
 * onVideoPrepared starts playback, fires the impression and start trackers and begins a 25 ms
 * progress loop that sends quartile trackers. The touch, button and video callbacks share state
 * (ad, popupWindow, mediaPlayer, drag position, the fullscreen, completed and tapped flags), and
 * dismiss resets it. The instance observes the process lifecycle and dismisses itself on ON_PAUSE.
 */
package io.norsavex.arutana.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.norsavex.arutana.ArutanaErrorCode;
import io.norsavex.arutana.R;
import io.norsavex.arutana.utils.ArutanaAPIClient;
import io.norsavex.arutana.utils.ArutanaUtils;
import io.norsavex.arutana.utils.DataManager;
import io.norsavex.arutana.utils.LogUtils;
import io.norsavex.arutana.utils.params.request.HttpBody;
import io.norsavex.arutana.utils.params.response.Ad;
import io.norsavex.arutana.utils.params.response.AdType;

import java.util.ArrayList;

/**
 * A floating movie ad shown in a popup that can be expanded to fullscreen.
 */
public class ArutanaMovieAd implements LifecycleEventObserver {
    private final Activity activity;
    private final FrameLayout rootView;
    private final ImageButton volumeButton;
    private final ImageButton closeButton;
    private final View innerLayout;
    private final VideoView videoView;
    private final ImageView fullscreenButton;
    private final ProgressBar loadingIcon;
    private final LinearLayout fullscreenContainer;
    private final Button linkButton;
    private final View progressBar;
    private final AudioManager audioManager;
    private String locationId = null;
    private String userId = null;
    private boolean testMode = false;

    private boolean devMode = false;
    private PopupWindow popupWindow = null;
    private MediaPlayer mediaPlayer = null;
    private ArutanaMovieListener adListener = null;
    private boolean muted = true;
    private int textColor = Color.WHITE;
    /**
     * The finger's position inside the popup at ACTION_DOWN. It is subtracted from raw coordinates
     * while dragging, so the popup keeps the point where it was grabbed.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Raw screen point of ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int touchDownRawX;
    private int touchDownRawY;
    private Size popupSize;

    /**
     * Last dragged position. A value of 0 counts as "none saved", so updatePopupLayout falls back
     * to its default placement; dismiss resets both to 0.
     */
    private int popupX;
    private int popupY;
    /**
     * -9999 marks a margin as unset. setTopMargin and setBottomMargin each set one margin in
     * pixels and clear the other, so at most one of them is active.
     */
    private int topMargin = -9999;
    private int bottomMargin = -9999;

    private Ad ad = null;

    /**
     * Width and height of the creative, set by setAd. A width at least equal to the height picks a
     * landscape popup.
     */
    private Size creativeSize = null;
    /**
     * These flags make each quartile tracker fire at most once per ad; setAd clears them.
     */
    private boolean firstQuartileSent = false;
    private boolean midQuartileSent = false;
    private boolean thirdQuartileSent = false;

    private boolean fullscreen = false;
    private boolean loading = false;
    /**
     * completed is set when the video ends and cleared by dismiss. tapped, set by onAdTapped,
     * makes the next preload or show return early, once.
     */
    private boolean completed = false;
    private boolean tapped = false;

    private void onFullscreenButtonClick(View view) {
        toggleFullscreen();
    }

    /**
     * Sizes the windowed popup to half the fullscreen width on its long side at 16:9, oriented
     * like the creative. For example, a width of 1080 gives 540 x 303 (540 * 9 / 16 in integer
     * math) for a landscape creative and 303 x 540 for a portrait one. It does nothing until show
     * has created the popup and setAd has set creativeSize.
     */
    private void updatePopupLayout() {
        if (popupWindow == null || creativeSize == null) {
            return;
        }

        int baseMargin = (int) ArutanaUtils.convertDp2Px(8, activity);
        int padding = (int) ArutanaUtils.convertDp2Px(4, activity);

        Size size = ArutanaUtils.getFullscreenSize(activity, false);
        if (creativeSize.getWidth() >= creativeSize.getHeight()) {
            popupSize = new Size(size.getWidth() / 2, size.getWidth() / 2 * 9 / 16);
        } else {
            popupSize = new Size(size.getWidth() / 2 * 9 / 16, size.getWidth() / 2);
        }

        Point savedPosition = new Point(popupX, popupY);

        // A saved drag position wins; otherwise the popup sits against the right edge with an 8 dp
        // gap.
        int localPopupX = savedPosition.x > 0 ? savedPosition.x : size.getWidth() - popupSize.getWidth() - baseMargin;
        int localPopupY;

        // Vertical position, in order of priority: the saved y, then topMargin below the top
        // offset, then bottomMargin above the bottom offset, then 8 dp above the bottom offset.
        if (savedPosition.y > 0) {
            localPopupY = savedPosition.y;
        } else {
            int bottomOffset = ArutanaUtils.getOffsetBottomPosition(activity);

            int baseY = bottomOffset - popupSize.getHeight();
            if (topMargin != -9999) {
                int topOffset = ArutanaUtils.getOffsetTopPosition(activity);
                localPopupY = topOffset + topMargin;
            } else if (bottomMargin != -9999) {
                localPopupY = baseY - bottomMargin;
            } else {
                localPopupY = baseY - baseMargin;
            }
        }

        popupWindow.update(localPopupX, localPopupY, popupSize.getWidth(), popupSize.getHeight());

        // Restores the windowed look that toggleFullscreen replaced: the rounded background, a
        // padded video size and the close button's margins.
        innerLayout.setBackgroundResource(R.drawable.white_rounded_8);

        ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
        videoParams.width = popupSize.getWidth() - padding;
        videoParams.height = popupSize.getHeight() - padding;
        videoView.setLayoutParams(videoParams);

        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        // Negative margins push the close button slightly past the video's corner.
        closeButtonParams.topMargin = (int) ArutanaUtils.convertDp2Px(-4, activity);
        closeButtonParams.rightMargin = (int) ArutanaUtils.convertDp2Px(-4, activity);
        closeButton.setLayoutParams(closeButtonParams);

        fullscreenButton.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.INVISIBLE);
        fullscreenContainer.setVisibility(View.INVISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);

        // Only the first layout shows the popup, and it is posted to the decor view; later calls
        // just reposition the popup with update.
        if (!popupWindow.isShowing()) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.post(() -> showPopupAt(window, localPopupX, localPopupY));
            }
        }

        // The windowed popup always plays muted, and the fullscreen flag is cleared here for both
        // show and leaving fullscreen.
        muteAudio();
        fullscreen = false;
    }

    /**
     * Calls adListener without a null check; notifyFailedOnUiThread checks it first.
     */
    private void notifyFailedToReceiveAd(ArutanaErrorCode errorCode) {
        adListener.arutanaMovieFailedToReceiveAd(errorCode);
    }

    private void notifyReceiveAd() {
        adListener.arutanaMovieReceiveAd();
    }

    /**
     * In fullscreen before the video ends, close returns to the small popup; otherwise it
     * dismisses the ad.
     */
    private void onCloseButtonClick(View view) {
        if (fullscreen && !completed) {
            toggleFullscreen();
        } else {
            dismiss();
        }
    }

    /**
     * Acts only once onVideoPrepared has stored a MediaPlayer; before that, the icon and the muted
     * flag stay unchanged.
     */
    private void muteAudio() {
        if (mediaPlayer != null) {
            volumeButton.setImageResource(R.drawable.volume_off);
            mediaPlayer.setVolume(0, 0);
            muted = true;
        }
    }

    private void openWebViewLink() {
        activity.runOnUiThread(() -> onAdTapped());
    }

    /**
     * Switches between the windowed and the fullscreen layout. Leaving fullscreen delegates the
     * work to updatePopupLayout. Entering it fills the screen at 0,0, shows the volume button and
     * link bar, and may turn on sound.
     */
    private void toggleFullscreen() {
        if (popupWindow == null) {
            return;
        }
        if (fullscreen) {
            fullscreen = false;
            updatePopupLayout();

            if (adListener != null) {
                adListener.arutanaMovieEndFull();
            }
        } else {
            fullscreen = true;

            Size fullScreenSize = ArutanaUtils.getFullscreenSize(activity, true);
            int popupWidth = fullScreenSize.getWidth();
            int popupHeight = fullScreenSize.getHeight();

            innerLayout.setBackgroundColor(Color.BLACK);

            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(videoParams);

            FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            closeButtonParams.topMargin = (int) ArutanaUtils.convertDp2Px(0, activity);
            closeButtonParams.rightMargin = (int) ArutanaUtils.convertDp2Px(0, activity);
            closeButton.setLayoutParams(closeButtonParams);

            fullscreenButton.setVisibility(View.INVISIBLE);
            volumeButton.setVisibility(View.VISIBLE);
            fullscreenContainer.setVisibility(View.VISIBLE);

            popupWindow.update(0, 0, popupWidth, popupHeight);

            // Sound turns on only when the ringer is normal. The volume is the music stream level
            // as a fraction of its maximum, so level 6 of 15 gives 0.4.
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                muteAudio();
            } else if (mediaPlayer != null) {
                volumeButton.setImageResource(R.drawable.volume_on);
                float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(volume, volume);
                muted = false;
            }

            // The fullscreen tracker fires each time fullscreen is entered, not once per ad.
            if (ad != null && ad.videoTrackers != null) {
                ArutanaAPIClient.videoTrackerRequest(ad.videoTrackers.fullscreen);
            }

            if (adListener != null) {
                adListener.arutanaMovieStartFull();
            }
        }

        // Forces a relayout so that the changed layout params take effect in the popup.
        rootView.requestLayout();
        popupWindow.update();
    }

    /**
     * Progress is position / duration; for example, 7500 of 30000 ms gives 0.25, which reaches the
     * 25% quartile. The flags are copied into a local array, updated in the loop, then written
     * back to the fields.
     */
    private void updateVideoProgress() {
        if (videoView.isPlaying()) {
            int currentPosition = videoView.getCurrentPosition();
            float progress = (float) currentPosition / videoView.getDuration();

            int[] quartiles = {25, 50, 75};
            boolean[] quartileFlags = {firstQuartileSent, midQuartileSent, thirdQuartileSent};

            if (ad != null && ad.videoTrackers != null) {
                String[] trackerUrls = {
                        ad.videoTrackers.firstQuartile,
                        ad.videoTrackers.midQuartile,
                        ad.videoTrackers.thirdQuartile
                };
                for (int i = 0; i < quartiles.length; i++) {
                    if (progress * 100 >= quartiles[i] && !quartileFlags[i]) {
                        quartileFlags[i] = true;
                        ArutanaAPIClient.videoTrackerRequest(trackerUrls[i]);
                    }
                }
            }

            firstQuartileSent = quartileFlags[0];
            midQuartileSent = quartileFlags[1];
            thirdQuartileSent = quartileFlags[2];

            // After 25 ms of playback the spinner hides, and the bar width becomes progress times
            // the screen width, capped at full width.
            if (currentPosition > 25) {
                loadingIcon.setVisibility(View.GONE);

                Size fullScreenSize = ArutanaUtils.getFullscreenSize(activity, true);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                params.width = (int) (Math.min(progress, 1.0) * fullScreenSize.getWidth());
                progressBar.setLayoutParams(params);
                progressBar.requestLayout();
            }

            // The loop reschedules itself every 25 ms and stops once playback stops.
            if (videoView.isPlaying()) {
                videoView.postDelayed(this::updateVideoProgress, 25);
            }
        }
    }

    /**
     * Unmuting uses the same music-stream fraction as fullscreen, but without the ringer check.
     */
    private void onVolumeButtonClick(View view) {
        if (muted) {
            if (mediaPlayer != null) {
                volumeButton.setImageResource(R.drawable.volume_on);
                float volume = (float) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(volume, volume);
                muted = false;
            }
        } else {
            muteAudio();
        }
    }

    /**
     * Sets the progress bar to the full screen width; called on the UI thread after the video
     * completes.
     */
    private void resetProgressBar() {
        Size fullScreenSize = ArutanaUtils.getFullscreenSize(activity, true);
        int width = fullScreenSize.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        params.width = (int) (Math.min(1, 1) * width);
        progressBar.setLayoutParams(params);
        progressBar.requestLayout();
    }

    /**
     * Does nothing when no listener is set; otherwise posts the failure to the UI thread.
     */
    private void notifyFailedOnUiThread(ArutanaErrorCode errorCode) {
        if (adListener == null) {
            return;
        }
        activity.runOnUiThread(() -> notifyFailedToReceiveAd(errorCode));
    }

    /**
     * Runs from a posted runnable, so it checks the popup again in case dismiss cleared it first.
     */
    private void showPopupAt(Window window, int x, int y) {
        if (popupWindow != null && window != null) {
            popupWindow.showAtLocation(window.getDecorView(), Gravity.NO_GRAVITY, x, y);
        }
    }

    private void onLinkButtonClick(View view) {
        openWebViewLink();
    }

    /**
     * ACTION_DOWN returns true so the view keeps getting the rest of the gesture. Dragging works
     * only in windowed mode and saves popupX and popupY for later layouts.
     */
    private boolean onTouchDrag(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawX = (int) motionEvent.getRawX();
                touchDownRawY = (int) motionEvent.getRawY();
                touchOffsetX = (int) motionEvent.getX();
                touchOffsetY = (int) motionEvent.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!fullscreen && popupWindow != null) {
                    int offsetX = (int) (motionEvent.getRawX() - touchOffsetX);
                    int offsetY = (int) (motionEvent.getRawY() - touchOffsetY);
                    popupWindow.update(offsetX, offsetY, -1, -1);
                    popupX = offsetX;
                    popupY = offsetY;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                // A release close to the press point counts as a tap
                Point touchEndPoint = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                Point touchStartPoint = new Point(touchDownRawX, touchDownRawY);
                // For example, a release 3 px right and 4 px down gives a distance of exactly 5,
                // which is not below 5, so it is not a tap.
                double distance = Math.sqrt(Math.pow(touchEndPoint.x - touchStartPoint.x, 2) + Math.pow(touchEndPoint.y - touchStartPoint.y, 2));
                if (distance < 5 && !fullscreen && ad != null && ad.link != null && ad.link.type != null) {
                    // The link type picks the action; any other type does nothing.
                    switch (ad.link.type) {
                        case "WEBVIEW":
                            openWebViewLink();
                            break;
                        case "FULLSCREEN":
                            toggleFullscreen();
                            break;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Notifies the listener, opens the link URL if there is one, sets tapped and closes the ad.
     */
    private void onAdTapped() {
        if (adListener != null) {
            adListener.arutanaMovieDidTapAd();
        }
        if (ad != null && ad.link != null && ad.link.url != null) {
            ArutanaUtils.openUrl(activity, ad.link.url);
        }
        tapped = true;
        dismiss();
    }

    /**
     * Reports any playback error as UNKNOWN and closes the popup. Returning true marks the error
     * as handled, so VideoView does not call the completion listener.
     */
    private boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
        if (adListener != null) {
            adListener.arutanaMovieFailedToReceiveAd(ArutanaErrorCode.UNKNOWN);
        }
        if (popupWindow != null) {
            dismiss();
        }
        return true;
    }

    /**
     * Fires the complete tracker and fills the progress bar. In fullscreen the popup stays open,
     * and because completed is now true, the close button dismisses it.
     */
    private void onVideoCompleted(String completeTracker, MediaPlayer mediaPlayer) {
        completed = true;
        if (completeTracker != null) {
            ArutanaAPIClient.videoTrackerRequest(completeTracker);
        }

        activity.runOnUiThread(this::resetProgressBar);

        if (!fullscreen) {
            dismiss();
        }
    }

    /**
     * Keeps the MediaPlayer for volume control and starts muted, before the trackers fire and the
     * progress loop begins.
     */
    private void onVideoPrepared(ArrayList<String> impTrackers, String startTracker, MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        this.muteAudio();
        videoView.start();

        if (impTrackers != null) {
            ArutanaAPIClient.impRequest(locationId, impTrackers);
        }
        if (startTracker != null) {
            ArutanaAPIClient.videoTrackerRequest(startTracker);
        }

        if (adListener != null) {
            adListener.arutanaMovieShowAd();
        }

        updateVideoProgress();
    }

    /**
     * Stores a new ad with fresh quartile flags, and reads the popup orientation from the
     * creative's ad type size. It assumes ad.creative is non-null.
     */
    private void setAd(Ad ad) {
        this.ad = ad;
        this.firstQuartileSent = false;
        this.midQuartileSent = false;
        this.thirdQuartileSent = false;

        AdType adType = ad.creative.adType;
        this.creativeSize = new Size(adType.width, adType.height);
        if (adListener != null) {
            activity.runOnUiThread(this::notifyReceiveAd);
        }
    }

    /**
     * Inflates the layout once and reuses it for every ad shown by this instance. It registers as
     * a process lifecycle observer and removes itself when this activity is destroyed.
     */
    public ArutanaMovieAd(@NonNull Activity activity) {
        this.activity = activity;
        DataManager.load(activity);
        this.rootView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.video_view, null);
        this.volumeButton = (ImageButton) rootView.findViewById(R.id.volume_button);
        this.closeButton = (ImageButton) rootView.findViewById(R.id.close_button);
        this.innerLayout = rootView.findViewById(R.id.inner_layout);
        this.videoView = (VideoView) rootView.findViewById(R.id.video_view);
        this.fullscreenButton = (ImageView) rootView.findViewById(R.id.fullscreen_button);
        this.loadingIcon = (ProgressBar) rootView.findViewById(R.id.loading_icon);
        this.fullscreenContainer = (LinearLayout) rootView.findViewById(R.id.fullscreen_container);
        this.linkButton = (Button) fullscreenContainer.findViewById(R.id.link_button);
        this.progressBar = fullscreenContainer.findViewById(R.id.progress_bar);
        this.linkButton.setTextColor(this.textColor);
        this.linkButton.setBackground(ArutanaUtils.createBorderRadiusDrawable(activity, this.textColor, 14, 1));
        this.linkButton.setBackgroundTintList(ColorStateList.valueOf(this.textColor));
        this.linkButton.setOnClickListener(this::onLinkButtonClick);
        this.volumeButton.setOnClickListener(this::onVolumeButtonClick);
        this.fullscreenButton.setOnClickListener(this::onFullscreenButtonClick);
        this.rootView.setOnTouchListener(this::onTouchDrag);
        this.closeButton.setOnClickListener(this::onCloseButtonClick);
        this.videoView.setOnErrorListener(this::onVideoError);
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity a) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity a) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity a) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity a) {
                // Callbacks for other activities are ignored; this observer and this callback are
                // removed only when their own activity is destroyed.
                if (a == activity) {
                    ProcessLifecycleOwner.get().getLifecycle().removeObserver(ArutanaMovieAd.this);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * Tells whether or not the activity is finishing.
     */
    public boolean isActivityFinishing() {
        return activity.isFinishing();
    }

    /**
     * Indicates whether the video view is playing.
     */
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Indicates whether the popup is showing.
     */
    public boolean isShowing() {
        // Becomes true as soon as show creates the popup, before it is actually displayed, and
        // stays true until dismiss.
        return popupWindow != null;
    }

    /**
     * Dismisses the ad when the app goes to the background.
     *
     * @param lifecycleOwner The observed lifecycle owner.
     * @param event          The lifecycle event.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        if (event.equals(Lifecycle.Event.ON_PAUSE)) {
            dismiss();
        }
    }

    /**
     * Dismiss this from the window.
     */
    public void dismiss() {
        // Stops playback and detaches the listeners first, so no completion or prepare callback
        // reaches a torn-down popup. The listener's close event fires only if a popup existed.
        videoView.stopPlayback();
        videoView.setOnCompletionListener(null);
        videoView.setOnPreparedListener(null);

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        completed = false;

        if (popupWindow != null) {
            // The shared rootView is detached from its parent so the next PopupWindow can host it
            // again.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }

            popupWindow.dismiss();
            popupWindow = null;

            if (adListener != null) {
                adListener.arutanaMovieClose();
            }
        }

        // Dropping the ad means the next show needs a new successful preload.
        popupX = 0;
        popupY = 0;
        ad = null;
    }

    /**
     * Requests an ad so that it can be shown later.
     */
    public void preload() {
        // Returns while a popup exists, so a request is never started during display.
        if (isActivityFinishing() || isShowing()) {
            return;
        }

        if (tapped) {
            tapped = false;
            return;
        }

        // An ad already held is announced again through setAd, which resets the quartiles and
        // fires the receive event. A new request is still sent unless one is pending.
        if (ad != null) {
            this.setAd(ad);
        }

        // loading stops overlapping requests; both API callbacks clear it.
        if (loading) {
            return;
        }

        loading = true;
        ArutanaAPIClient arutanaAPIClient = new ArutanaAPIClient(HttpBody.AdType.Video, new ArutanaAPIClient.SdkInputData(locationId, userId, testMode, devMode), activity, new ArutanaAPIClient.ArutanaAPIClientListener() {
            @Override
            public void onSuccess(Ad ad) {
                loading = false;
                ArutanaMovieAd.this.setAd(ad);
            }

            @Override
            public void onError(ArutanaErrorCode errorCode, Throwable exception) {
                loading = false;
                ArutanaMovieAd.this.notifyFailedOnUiThread(errorCode);
            }
        });
        arutanaAPIClient.adRequest();
    }

    /**
     * Sets the listener who hears video movie ad events.
     *
     * @param unitVideoAdListener Video movie ad listener interface implementation.
     */
    public void setAdListener(ArutanaMovieListener unitVideoAdListener) {
        this.adListener = unitVideoAdListener;
    }

    /**
     * Sets the distance from the bottom.
     *
     * @param margin Distance from the bottom.
     */
    public void setBottomMargin(int margin) {
        // Converts the margin from dp to pixels and cancels any top margin.
        bottomMargin = (int) ArutanaUtils.convertDp2Px(margin, activity);
        topMargin = -9999;
    }

    /**
     * Enables the display of development ads.
     *
     * @param enableDevMode A flag that enables the display of development ads.
     */
    public void setEnableDevMode(boolean enableDevMode) {
        this.devMode = enableDevMode;
    }

    /**
     * Enable the display of test ads.
     *
     * @param enableTestMode A flag that enables the display of test ads.
     */
    public void setEnableTestMode(boolean enableTestMode) {
        this.testMode = enableTestMode;
    }

    /**
     * Sets the ad location ID.
     *
     * @param locationId Ad location ID.
     */
    public void setLocationId(String locationId) {
        LogUtils.d("call");
        this.locationId = locationId;
    }

    /**
     * Sets the color of the link button's text and border.
     *
     * @param textColor Text color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.linkButton.setTextColor(this.textColor);
        this.linkButton.setBackground(ArutanaUtils.createBorderRadiusDrawable(activity, this.textColor, 14, 1));
        this.linkButton.setBackgroundTintList(ColorStateList.valueOf(this.textColor));
    }

    /**
     * Sets the distance from the top.
     *
     * @param margin Distance from the top.
     */
    public void setTopMargin(int margin) {
        topMargin = (int) ArutanaUtils.convertDp2Px(margin, activity);
        bottomMargin = -9999;
    }

    /**
     * Sets the userId associated with your application's user of the ad unit.
     *
     * @param userId User ID.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Show this to the window.
     */
    public void show() {
        // Requires an ad from an earlier preload. A missing ad or video URL ends the call without
        // any callback.
        if (isActivityFinishing() || isPlaying() || isShowing()) {
            return;
        }

        if (tapped) {
            tapped = false;
            return;
        }

        if (ad == null) {
            return;
        }

        String videoSrc = ad.creative.videoUrl;
        if (videoSrc == null) {
            return;
        }

        Uri videoUri = Uri.parse(videoSrc);
        if (videoUri == null) {
            notifyFailedOnUiThread(ArutanaErrorCode.UNKNOWN);
            return;
        }

        videoView.setVideoURI(videoUri);

        String completeTracker = ad.videoTrackers != null ? ad.videoTrackers.complete : null;
        // The trackers are captured now because dismiss clears ad before these listeners could
        // read it.
        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompleted(completeTracker, mediaPlayer));

        ArrayList<String> impTrackers = ad.trackers.imp;
        String startTracker = ad.videoTrackers != null ? ad.videoTrackers.start : null;
        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(impTrackers, startTracker, mediaPlayer));

        // The popup starts at size zero; updatePopupLayout sizes, positions and shows it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, 0, 0);
        }

        updatePopupLayout();
    }
}
