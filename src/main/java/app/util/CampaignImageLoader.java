/*
 * Wraps an image load in a callback that drives the view's visibility. A blank URL goes through
 * the same error path, so the fallback and visibility rules hold without any request. clear undoes
 * a load so the view can be reused.
 */
package app.util;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

/**
 * Loads a campaign image (daily movie stages and background) into a view that waits hidden: the
 * view is shown once the image is in; when the load fails the fallback image, if any, is set and
 * the view gets the given visibility.
 */
public class CampaignImageLoader {

    public static void load(ImageView imageView, String url, Integer fallbackResId, int visibilityOnError) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                // A null fallback keeps whatever image the view already shows.
                if (fallbackResId != null) {
                    imageView.setImageResource(fallbackResId);
                }
                imageView.setVisibility(visibilityOnError);
            }
        };
        if (AppUtils.isBlank(url)) {
            // The callback is invoked directly with a null exception, which onError does not read.
            callback.onError(null);
            return;
        }
        PicassoHelper.loadImageWithCallback(imageView.getContext(), imageView, url, callback);
    }

    /** Cancels a pending load and removes the image. */
    public static void clear(ImageView imageView) {
        PicassoHelper.cancelImageRequest(imageView);
        // Clearing the drawable leaves visibility as it was; only load changes it.
        imageView.setImageDrawable(null);
    }
}
