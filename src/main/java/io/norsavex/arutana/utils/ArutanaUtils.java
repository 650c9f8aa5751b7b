/*
 * Stateless helpers for the ad views. They convert dp to pixels and build rounded fill and outline
 * drawables. They measure window size and inset offsets, using WindowMetrics on API 30 and later
 * or the visible display frame on older versions. They also open links in a Custom Tab.
 */
package io.norsavex.arutana.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Size;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.browser.customtabs.CustomTabsIntent;

public final class ArutanaUtils {

    public static float convertDp2Px(float dp, Context context) {
        // Example: 16 dp at density 2.625 gives 42.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static Drawable createBackgroundRadiusDrawable(Context context, int color, int cornerDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(convertDp2Px(cornerDp, context));
        return drawable;
    }

    public static GradientDrawable createBorderRadiusDrawable(Context context, int color, int cornerDp, int strokeDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT); // background
        drawable.setCornerRadius(convertDp2Px(cornerDp, context));
        // The stroke width is truncated to whole pixels: 1 dp at density 2.625 becomes 2 px.
        drawable.setStroke((int) convertDp2Px(strokeDp, context), color);
        return drawable;
    }

    public static Size getFullscreenSize(Activity activity, boolean isReadyRenderingEngine) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets w = windowMetrics.getWindowInsets();
            int w_max = windowMetrics.getBounds().width();
            int h_max = windowMetrics.getBounds().height();
            // With the flag set, system bar insets are subtracted, e.g. bounds 1080x2400 with
            // insets top 63 and bottom 126 give 1080x2211; without it the full window bounds are
            // returned.
            if (isReadyRenderingEngine) {
                Insets i = w.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                w_max -= i.left + i.right;
                h_max -= i.top + i.bottom;
            }
            return new Size(w_max, h_max);
        } else {
            // Below API 30 the flag is ignored and the visible display frame of the content view
            // is measured, so that view must already exist.
            Rect bounds = new Rect();
            View container = activity.findViewById(android.R.id.content);
            container.getWindowVisibleDisplayFrame(bounds);
            int w_max = bounds.width();
            int h_max = bounds.height();
            return new Size(w_max, h_max);
        }
    }

    public static int getOffsetBottomPosition(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            int bottomInset = insets.bottom;
            int fullscreenHeight = windowMetrics.getBounds().height();
            // Example: a height of 2400 minus a bottom inset of 126 gives 2274.
            return fullscreenHeight - bottomInset;
        } else {
            View decorView = activity.getWindow().getDecorView();
            Rect visibleRect = new Rect();
            decorView.getWindowVisibleDisplayFrame(visibleRect);
            // Subtracting this inset from the decor height again leaves exactly
            // visibleRect.bottom.
            int bottomInset = decorView.getHeight() - visibleRect.bottom;
            return decorView.getHeight() - bottomInset;
        }
    }

    public static int getOffsetTopPosition(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            // Returns only the top inset, which sits above the window content.
            return insets.top;
        } else {
            View decorView = activity.getWindow().getDecorView();
            Rect visibleRect = new Rect();
            decorView.getWindowVisibleDisplayFrame(visibleRect);
            return visibleRect.top;
        }
    }

    public static void openUrl(Context context, String url) {
        // Builds a default Custom Tab and launches the parsed URL from the given context.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }
}
