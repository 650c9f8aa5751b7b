/*
 * Renders a shortcut tile with an icon, a trimmed title and an optional tag, and routes taps to
 * the listener with the shortcut item. It builds on LineTrimItem, which receives the maximum
 * width; the trimmed title is cached in the inherited text field after the first bind. bind fills
 * the icon, title and tag, then bindButtons picks which view takes the click based on the tag's
 * visibility, so that call must come last.
 */
package app.ui.item;

import app.binding.ShortcutBinding;
import app.common.ShortcutItem;
import app.res.Layouts;
import app.util.AppUtils;

import android.view.View;

import androidx.annotation.NonNull;

public class ProductCardItem extends LineTrimItem<ShortcutBinding> {

    public interface ProductClickListener {
        void onItemClick(ShortcutItem item);
    }

    private final ShortcutItem item;

    private final ProductClickListener listener;

    public ProductCardItem(@NonNull ShortcutItem item, int maxWidth, ProductClickListener listener) {
        super(maxWidth);
        this.item = item;
        this.listener = listener;
    }

    private void bindButtons(ShortcutBinding binding) {
        // With a visible tag the whole tile is clickable and the divider view is disabled;
        // otherwise only the divider view takes clicks.
        if (binding.tagView.getVisibility() == View.VISIBLE) {
            binding.getRoot().setClickable(true);
            binding.getRoot().setEnabled(true);
            binding.dividerView.setClickable(false);
            binding.dividerView.setEnabled(false);
            binding.getRoot().setOnClickListener(v -> listener.onItemClick(item));
        } else {
            binding.getRoot().setClickable(false);
            binding.getRoot().setEnabled(false);
            binding.dividerView.setClickable(true);
            binding.dividerView.setEnabled(true);
            binding.dividerView.setOnClickListener(v -> listener.onItemClick(item));
        }
    }

    private void bindImage(ShortcutBinding binding) {
        // Icon source by priority: the count used as a drawable resource id, then a URI, else the
        // icon is hidden but keeps its space.
        if (item.hasCount()) {
            binding.iconView.setImageResource(item.getCount());
            binding.iconView.setVisibility(View.VISIBLE);
        } else if (item.getUri() != null) {
            binding.iconView.setImageURI(item.getUri());
            binding.iconView.setVisibility(View.VISIBLE);
        } else {
            binding.iconView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindTag(ShortcutBinding binding) {
        if (!AppUtils.isBlank(item.getCode())) {
            binding.tagView.setTagText(item.getCode());
            binding.tagView.setVisibility(View.VISIBLE);
        } else {
            binding.tagView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindTitle(ShortcutBinding binding) {
        // Trimming runs once; later binds reuse the stored text even if the label's width has
        // changed.
        if (text == null) {
            text = trimLongLine(binding.labelView, item.getText());
        }
        binding.labelView.setText(text);
        binding.labelView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(@NonNull ShortcutBinding viewBinding, int position) {
        // Blank items hide all three views with INVISIBLE, keeping the tile's size; the hidden tag
        // then sends clicks to the divider branch.
        if (item.isBlank()) {
            viewBinding.iconView.setVisibility(View.INVISIBLE);
            viewBinding.labelView.setVisibility(View.INVISIBLE);
            viewBinding.tagView.setVisibility(View.INVISIBLE);
        } else {
            bindImage(viewBinding);
            bindTitle(viewBinding);
            bindTag(viewBinding);
        }
        bindButtons(viewBinding);
    }

    @Override
    protected ShortcutBinding createBinding(@NonNull View view) {
        return ShortcutBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.shortcut;
    }
}
