/*
 * Draws a blank spacer row whose height comes from a SpacerSize in dp and whose background is a
 * color resource, defaulting to the spacer background color.
 */
package app.ui.item;

import app.binding.ConstraintRootBinding;
import app.res.Colors;
import app.res.Layouts;
import app.util.AppUtils;

import app.base.BaseBindingAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

public class DividerItem extends BaseBindingAdapter<ConstraintRootBinding> {

    /**
     * Sizes in dp, from 8 for MIN up to 40 for MAX; getDp returns the raw dp value and conversion
     * to pixels happens in bind.
     */
    public enum SpacerSize {

        MIN(8),

        TINY(12),

        SMALL(16),

        LARGER_THAN_SMALL(20),

        MIDDLE(24),

        LARGE(32),

        MAX(40);

        private final int dp;

        SpacerSize(int dp) {
            this.dp = dp;
        }

        public int getDp() {
            return dp;
        }

    }

    public final SpacerSize size;

    /**
     * A color resource id, resolved to an actual color in bind.
     */
    public final int backgroundColor;

    public DividerItem(@NonNull SpacerSize size) {
        this.size = size;
        this.backgroundColor = Colors.spacerBackground;
    }

    public DividerItem(@NonNull SpacerSize size, int backgroundColor) {
        this.size = size;
        this.backgroundColor = backgroundColor;
    }

    public void bind(@NonNull ConstraintRootBinding viewBinding, int position) {
        View view = viewBinding.getRoot();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Overwrites the height of the existing layout params, so the view must already have
        // params from its parent; e.g. LARGE asks for 32 dp converted for the view's context.
        params.height = AppUtils.dpToPx(this.size.getDp(), viewBinding.getRoot().getContext());
        view.setLayoutParams(params);
        view.setBackgroundColor(ResourcesCompat.getColor(view.getResources(), backgroundColor, null));
    }

    @Override
    protected ConstraintRootBinding createBinding(@NonNull View view) {
        return ConstraintRootBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.constraint_root;
    }
}
