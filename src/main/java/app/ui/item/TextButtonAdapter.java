/*
 * Shows a text placed into a format string, with a button that calls the listener when tapped. A
 * null listener leaves the button doing nothing.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.BarrageRowBinding;

import app.res.Layouts;
import app.res.Strings;

import app.base.BaseBindingAdapter;

/**
 * テキストとボタンを表示するアダプター。
 */
public class TextButtonAdapter extends BaseBindingAdapter {

    private final String text;
    private final OnButtonClickListener listener;
    
    /**
     * リスナー定義
     */
    public interface OnButtonClickListener {
        void onClick();
    }

    /**
     * コンストラクタ
     * @param text 表示テキスト
     * @param listener ボタンクリックリスナー
     */
    public TextButtonAdapter(String text, OnButtonClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return Layouts.barrage_row;
    }

    @Override
    protected BarrageRowBinding createBinding(View view) {
        return BarrageRowBinding.bind(view);
    }

    /**
     * ボタンのバインド
      * @param binding ViewBinding
     * @param position アイテム位置
     */
    public void bindButton(BarrageRowBinding binding, int position) {
        // getString with an argument formats text_button_format with this.text, so that resource
        // must hold a placeholder for it.
        binding.messageText.setText(binding.getRoot().getContext().getString(Strings.text_button_format, this.text));
        binding.actionButton.setOnClickListener(v -> {
            // The null check happens on each tap, so a null listener makes the tap a no-op instead
            // of throwing.
            if (this.listener != null) {
                this.listener.onClick();
            }
        });
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindButton((BarrageRowBinding) binding, position);
    }
}
