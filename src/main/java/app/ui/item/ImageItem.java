/*
 * Binds a row holding one image whose drawable comes from the PointCategory given at construction.
 */
package app.ui.item;

import app.binding.ImageFrameBinding;
import app.common.PointCategory;
import app.res.LayoutIds;
import app.base.BaseBindingAdapter;

import android.view.View;

public class ImageItem extends BaseBindingAdapter<ImageFrameBinding> {

    private final PointCategory imageSource;

    public ImageItem(PointCategory src) {
        imageSource = src;
    }

    public void bindView(ImageFrameBinding binding, int position) {
        // The id from getLabelRes goes straight to setImageResource, so it must name a drawable
        // resource.
        binding.image.setImageResource(imageSource.getLabelRes());
    }

    @Override
    protected ImageFrameBinding createBinding(View view) {
        return ImageFrameBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_image;
    }
}
