package app.ui.item;

import app.util.AppUtils;

import I4.a_2;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.res.ColorIds;
import app.res.ResourceIds2;

import app.binding.ImageTextBinding2;

/**
 * A row holding no data. It always shows the ResourceIds2.messageText string parsed as HTML.
 */
public class MessageItem extends a_2 {
    @Override
    protected ImageTextBinding2 z(View view) {
        return ImageTextBinding2.bind(view);
    }

    @Override
    public int k() {
        return ColorIds.messageItem;
    }

    @Override
    public void w(ViewBinding viewBinding, int position) {
        bindMessage((ImageTextBinding2) viewBinding, position);
    }

    public void bindMessage(ImageTextBinding2 binding, final int position) {
        binding.messageText.setText(AppUtils.fromHtml(binding.getRoot().getResources().getString(ResourceIds2.messageText)));
    }
}
