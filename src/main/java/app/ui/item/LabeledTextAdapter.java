/*
 * Shows three fixed strings in the item_triple_text layout. Each constructor argument goes to the
 * view of the same name, and all three are set on every bind.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ItemTripleTextBinding;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * 3つのテキストを表示するアダプター。
 */
public class LabeledTextAdapter extends BaseBindingAdapter {

    /**
     * All three are fixed at construction; changing what the row shows means building a new
     * adapter.
     */
    private final String firstText;
    private final String secondText;
    private final String thirdText;

    /**
     * コンストラクタ
     * @param firstText 第1テキスト
     * @param secondText 第2テキスト
     * @param thirdText 第3テキスト
     */
    public LabeledTextAdapter(String firstText, String secondText, String thirdText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public int getLayoutId() {
        return Layouts.item_triple_text;
    }

    @Override
    protected ItemTripleTextBinding createBinding(View view) {
        return ItemTripleTextBinding.bind(view);
    }

    /**
     * テキストのバインド
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindTexts(ItemTripleTextBinding binding, int position) {
        // Each text is set on every bind, so none of the three views keeps text from an earlier
        // binding.
        binding.firstText.setText(this.firstText);
        binding.secondText.setText(this.secondText);
        binding.thirdText.setText(this.thirdText);
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindTexts((ItemTripleTextBinding) binding, position);
    }
}
