/*
 * Reports changes in a view's visible ratio, background state, shown flag and detached flag to a
 * listener. updateVisibility recomputes all four on every draw of the host Activity's window and
 * on that Activity's resume and pause. It calls the listener only when one of them differs from
 * the cached values. startTracking and stopTracking add and remove the draw listener and lifecycle
 * callbacks, and destroying the host Activity calls stopTracking. The host Activity is resolved
 * from the view on each call, so tracking starts only when the view belongs to an Activity.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import jp.lorlevik.fluctsdk.LorlevikUtils;

public class ViewVisibilityTracker {

    @NonNull
    private final View view;
    @NonNull
    private final ViewabilityChecker visibilityCalculator;
    @Nullable
    private VisibilityListener listener;
    /**
     * The cached values start as null, so the first update always differs and notifies a listener
     * that has been set.
     */
    @Nullable
    private Boolean lastInBackground;
    @Nullable
    private Float lastVisibleRatio;
    @Nullable
    private Boolean lastShown;

    @Nullable
    private Boolean lastDetached;

    /**
     * A null argument makes updateVisibility read the background state from the Activity's
     * lifecycle.
     */
    private final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            updateVisibility(null);
        }
    };

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull final Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull final Activity activity) {
            // Callbacks for other activities are ignored. For the host, resume and pause pass the
            // background flag directly instead of reading it from the lifecycle.
            if (getActivity() == activity) {
                updateVisibility(false);
            }
        }

        @Override
        public void onActivityPaused(@NonNull final Activity activity) {
            if (getActivity() == activity) {
                updateVisibility(true);
            }
        }

        @Override
        public void onActivityStopped(@NonNull final Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull final Activity activity) {
            // Unregisters when the host is destroyed, so the callbacks do not outlive it.
            // stopTracking resolves the Activity from the view again.
            if (getActivity() == activity) {
                stopTracking();
            }
        }
    };

    public ViewVisibilityTracker(@NonNull final View view) {
        this(view, new ViewSizeProvider(view));
    }

    public ViewVisibilityTracker(@NonNull final View view, @NonNull final ViewSizeProvider viewSizeProvider) {
        this.view = view;
        visibilityCalculator = new ViewabilityChecker(view, viewSizeProvider);
    }

    /**
     * Computes the four current values and compares each with its cached value. For example, a
     * ratio that stays 0.5 while the background flag turns true still produces exactly one
     * notification.
     */
    private void updateVisibility(@Nullable final Boolean inBackground) {
        Boolean newInBackground = inBackground;
        if (newInBackground == null) {
            newInBackground = isInBackground();
        }

        final float newVisibleRatio = visibilityCalculator.getViewability();
        final boolean newShown = isViewShown();
        final boolean newIsDetached = isDetached();
        try {
            // The Float objects are compared by exact value, so any change in the ratio, however
            // small, notifies the listener.
            if (!ObjectsCompat.equals(lastVisibleRatio, newVisibleRatio) ||
                    !ObjectsCompat.equals(lastInBackground, newInBackground) ||
                    !ObjectsCompat.equals(lastShown, newShown) ||
                    !ObjectsCompat.equals(lastDetached, newIsDetached)) {

                if (listener != null) {
                    listener.onVisibilityChanged(newVisibleRatio, newInBackground, newShown, newIsDetached);
                }
            }
        } finally {
            // The cache is updated in finally, so a listener that throws is not called again for
            // the same values.
            lastVisibleRatio = newVisibleRatio;
            lastInBackground = newInBackground;
            lastShown = newShown;
            lastDetached = newIsDetached;
        }
    }

    public void setListener(@Nullable final VisibilityListener listener) {
        this.listener = listener;
    }

    @Nullable
    private Activity getActivity() {
        // Resolved from the view on every call; the result is null while the view is not in an
        // Activity.
        return ActivityResolver.getActivity(view);
    }

    @Nullable
    private Application getApplication() {
        final Activity activity = getActivity();
        if (activity != null) {
            return activity.getApplication();
        }
        return null;
    }

    @Nullable
    private View getDecorView() {
        final Window window = getWindow();
        if (window != null) {
            return window.getDecorView();
        }
        return null;
    }

    @Nullable
    private ViewTreeObserver getViewTreeObserver() {
        // The observer belongs to the window's decor view rather than the tracked view, so drawing
        // anywhere in the window triggers an update.
        final View view = getDecorView();
        if (view != null) {
            return view.getViewTreeObserver();
        }
        return null;
    }

    @Nullable
    private Window getWindow() {
        final Activity activity = getActivity();
        if (activity != null) {
            return activity.getWindow();
        }
        return null;
    }

    private boolean isDetached() {
        return LorlevikUtils.isDetached(view);
    }

    private boolean isInBackground() {
        // AppCompatActivity extends FragmentActivity, so this block also functions correctly in that case.
        final Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            // Any lifecycle state below RESUMED, such as STARTED, counts as background. With no
            // Activity, or one that is not a FragmentActivity, the result is false.
            return !((FragmentActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }

        return false;

    }

    private boolean isViewShown() {
        return view.isShown();
    }

    @Nullable
    public ErrorLogger getVisibilityInfo() {
        return visibilityCalculator.getViewabilityInfo();
    }

    /**
     * Clearing the cache makes the immediate update below notify the listener with the current
     * values.
     */
    public void reset() {
        lastVisibleRatio = null;
        lastInBackground = null;
        lastShown = null;
        lastDetached = null;
        updateVisibility(null);
    }

    /**
     * Registers nothing and returns false when the view has no Activity, window or decor view yet.
     */
    public boolean startTracking() {
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        final Application application = getApplication();
        if (viewTreeObserver != null && application != null) {
            viewTreeObserver.addOnDrawListener(drawListener);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            return true;
        }

        return false;
    }

    /**
     * Removal also needs the view to resolve to its Activity. Otherwise nothing is removed and
     * false is returned.
     */
    public boolean stopTracking() {
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        final Application application = getApplication();
        if (viewTreeObserver != null && application != null) {
            viewTreeObserver.removeOnDrawListener(drawListener);
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            return true;
        }

        return false;
    }

    /**
     * Receives all four current values together, even when only one of them changed.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(float visibleRatio, boolean onBackground, boolean shown, boolean detached);
    }
}
