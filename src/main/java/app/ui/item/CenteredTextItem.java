/*
 * Binds one text view to a string resource held by this item and centers it horizontally,
 * resolving the resource from the bound root view's resources at each bind so the text follows the
 * current configuration.
 */
package app.ui.item;

import app.binding.CenteredTextBinding;
import app.res.Layouts;

import app.base.BaseBindingAdapter;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

public class CenteredTextItem extends BaseBindingAdapter<CenteredTextBinding> {

    private final int textRes;

    public CenteredTextItem(int textRes) {
        this.textRes = textRes;
    }

    @Override
    public void bind(@NonNull CenteredTextBinding viewBinding, int position) {
        // getText returns a CharSequence, so styling defined in the resource is kept, unlike
        // getString.
        viewBinding.textView.setText(viewBinding.getRoot().getResources().getText(textRes));
        viewBinding.textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected CenteredTextBinding createBinding(@NonNull View view) {
        return CenteredTextBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.centered_text;
    }
}
