/*
 * Shows an optional message and two buttons in the label_buttons layout. A non-null message is
 * placed into the message_format string and rendered as HTML. A null message hides the text view,
 * and the two listeners are attached to the buttons on every bind.
 */
package app.ui.item;

import android.view.View;

import androidx.core.text.HtmlCompat;
import androidx.viewbinding.ViewBinding;

import app.binding.LabelButtonsBinding;

import app.res.Layouts;
import app.res.Strings;

import app.base.BaseBindingAdapter;

/**
 * メッセージと2つのボタンを表示するアダプター。
 * メッセージが null の場合はメッセージ欄を非表示にします。
 */
public class MessageAdapter extends BaseBindingAdapter {

    /**
     * May be null; that is the case that hides the message view.
     */
    private final String message;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    /**
     * コンストラクタ
     * @param message メッセージ内容
     * @param firstClickListener 第1ボタンのクリックリスナー
     * @param secondClickListener 第2ボタンのクリックリスナー
     */
    public MessageAdapter(String message, View.OnClickListener firstClickListener, View.OnClickListener secondClickListener) {
        this.message = message;
        this.firstClickListener = firstClickListener;
        this.secondClickListener = secondClickListener;
    }

    @Override
    public int getLayoutId() {
        return Layouts.label_buttons;
    }

    @Override
    protected LabelButtonsBinding createBinding(View view) {
        return LabelButtonsBinding.bind(view);
    }

    /**
     * メッセージのバインド
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindMessage(LabelButtonsBinding binding, int position) {
        // String.format inserts the message into message_format, and the result is parsed as HTML,
        // so markup in either the format or the message is rendered rather than shown literally.
        // GONE on null removes the view's space as well.
        if (this.message != null) {
            String formattedMessage = String.format(binding.getRoot().getContext().getString(Strings.message_format), this.message);
            binding.valueText.setText(HtmlCompat.fromHtml(formattedMessage, 63));
            binding.valueText.setVisibility(View.VISIBLE);
        } else {
            binding.valueText.setVisibility(View.GONE);
        }

        // Set on every bind even when null, which leaves that button with no click listener.
        binding.buttonOne.setOnClickListener(this.firstClickListener);
        binding.buttonTwo.setOnClickListener(this.secondClickListener);
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindMessage((LabelButtonsBinding) binding, position);
    }
}
