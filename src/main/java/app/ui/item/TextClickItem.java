/*
 * A tappable text row: bindText shows the label and its icon, and a tap passes the separate value
 * string, not the shown text, to the TextClickListener.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ImageLabelBinding;
import app.res.ColorIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class TextClickItem extends BindableItem {

    private final TextClickListener listener;
    private final String text, value;

    public TextClickItem(String text, TextClickListener listener, String value) {
        this.text = text;
        this.listener = listener;
        this.value = value;
    }

    @Override
    protected ImageLabelBinding initializeViewBinding(View view) {
        return ImageLabelBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.textClickItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindText((ImageLabelBinding) viewBinding, position);
    }

    public interface TextClickListener {
        void onTextClick(String value);
    }

    public void bindText(ImageLabelBinding binding, final int position) {
        binding.labelText.setText(text);
        // The icon is set visible on every bind, whatever a recycled view showed before.
        binding.iconView.setVisibility(View.VISIBLE);

        binding.getRoot().setOnClickListener(v -> listener.onTextClick(value));
    }
}
