/*
 * Row that shows a fixed header message, read from a string resource and passed through
 * AppUtils.fromHtml before display.
 */
package app.ui.item;

import app.binding.HeaderImageTextBinding;
import app.res.Layouts;
import app.res.ResourceIds;
import app.util.AppUtils;

import app.base.BaseBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;

public class EmptyMessageItem extends BaseBindingAdapter<HeaderImageTextBinding> {

    @Override
    public void bind(@NonNull HeaderImageTextBinding viewBinding, int position) {
        // The string is fetched from the root view's context on every bind, so it follows the
        // current locale.
        viewBinding.titleText.setText(AppUtils.fromHtml(viewBinding.getRoot().getContext().getString(ResourceIds.headerMessage)));
    }

    @Override
    protected HeaderImageTextBinding createBinding(@NonNull View view) {
        return HeaderImageTextBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.header_image_text;
    }
}
