/*
 * A list row showing a fixed message: bindMessage reads the messageText string resource and
 * renders it as HTML through AppUtils.fromHtml.
 */
package app.ui.item;

import app.util.AppUtils;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.res.ColorIds;
import app.res.ResourceIds2;

import app.binding.ImageTextBinding2;

public class MessageItem extends BindableItem {
    @Override
    protected ImageTextBinding2 initializeViewBinding(View view) {
        return ImageTextBinding2.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.messageItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindMessage((ImageTextBinding2) viewBinding, position);
    }

    public void bindMessage(ImageTextBinding2 binding, final int position) {
        // The text comes from resources rather than item state, so every instance shows the same
        // message.
        binding.messageText.setText(AppUtils.fromHtml(binding.getRoot().getResources().getString(ResourceIds2.messageText)));
    }
}
