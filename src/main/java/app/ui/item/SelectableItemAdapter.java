/*
 * Shows a title with a check icon. Each bind resets the icon to unchecked, and tapping the overlay
 * checks it and passes this adapter to the listener. The binding is kept so updateCheckState can
 * change the icon later; unchecking other items is left to whoever receives onSelected.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ImageTextBinding;

import app.res.Drawables;
import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * 選択可能アイテムアダプター。
 * タイトルと選択状態のアイコンを表示します。
 */
public class SelectableItemAdapter extends BaseBindingAdapter {

    private final String title;
    private final OnSelectListener selectListener;
    /**
     * Null until the first bind; updateCheckState reads it without a check, so calling that
     * earlier throws NullPointerException.
     */
    private ImageTextBinding boundView;

    /**
     * 項目選択時のリスナー
     */
    public interface OnSelectListener {
        void onSelected(SelectableItemAdapter adapter);
    }

    /**
     * コンストラクタ
     * @param title 項目のタイトル
     * @param listener 選択リスナー
     */
    public SelectableItemAdapter(String title, OnSelectListener listener) {
        this.title = title;
        this.selectListener = listener;
    }

    @Override
    public int getLayoutId() {
        return Layouts.image_text;
    }

    @Override
    protected ImageTextBinding createBinding(View view) {
        return ImageTextBinding.bind(view);
    }

    /**
     * 選択可能アイテムのバインド
     * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindSelectable(ImageTextBinding binding, int position) {
        this.boundView = binding;
        binding.subtitle.setText(this.title);

        // The icon is checked before the listener runs, so a listener that unchecks this adapter
        // has the final say.
        this.boundView.overlay.setOnClickListener(v -> {
            updateCheckState(true);
            if (selectListener != null) {
                selectListener.onSelected(this);
            }
        });

        // Every bind ends unchecked, so a selection made before the view is bound again is not
        // kept.
        updateCheckState(false);
    }

    /**
     * 外部から選択状態を更新することも可能
     * @param isChecked 選択状態
     */
    public void updateCheckState(boolean isChecked) {
        if (isChecked) {
            boundView.icon.setImageResource(Drawables.check_on);
        } else {
            boundView.icon.setImageResource(Drawables.check_off);
        }
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bindSelectable((ImageTextBinding) binding, position);
    }
}
