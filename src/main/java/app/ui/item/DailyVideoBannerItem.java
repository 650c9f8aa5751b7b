/*
 * Shows a banner image for a daily video, loaded with Picasso from an address built around the
 * video id, with a placeholder while loading. With no id, from the no-argument constructor or an
 * empty string, bind leaves the image view untouched.
 */
package app.ui.item;

import app.binding.ConstraintImageBinding;
import app.res.Drawables;
import app.res.Layouts;

import app.base.BaseBindingAdapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class DailyVideoBannerItem extends BaseBindingAdapter<ConstraintImageBinding> {

    private static final ImageView.ScaleType defaultScale = ImageView.ScaleType.FIT_CENTER;

    /**
     * Equal to defaultScale, so success and error both end in FIT_CENTER.
     */
    private static final ImageView.ScaleType successScale = defaultScale;

    private String videoId;

    public DailyVideoBannerItem() {
        this.videoId = "";
    }

    public DailyVideoBannerItem(@NonNull String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void bind(@NonNull ConstraintImageBinding viewBinding, int position) {
        // An empty or null id returns early; a recycled view then keeps whatever image it already
        // shows.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        Picasso.get()
                .load("https://app.sdk.example/operation/v6/daily_video/assets/" + videoId + "/save_banner.png")
                .placeholder(Drawables.bannerPlaceholder)
                .noFade()
                .into(viewBinding.icon, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewBinding.icon.setScaleType(successScale);
                    }

                    @Override
                    public void onError(Exception e) {
                        viewBinding.icon.setScaleType(defaultScale);
                    }
                });

    }

    @Override
    protected ConstraintImageBinding createBinding(@NonNull View view) {
        return ConstraintImageBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.constraint_image;
    }
}
