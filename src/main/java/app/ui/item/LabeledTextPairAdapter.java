/*
 * Shows three fixed strings in the three_text layout. The second and third strings go to the views
 * in swapped order relative to their names.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ThreeTextBinding;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * 3つのテキストを表示するアダプター。
 */
public class LabeledTextPairAdapter extends BaseBindingAdapter {

    /**
     * Stored as given and set unchanged on every bind, so the row's content cannot change after
     * construction.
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
    public LabeledTextPairAdapter(String firstText, String secondText, String thirdText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public int getLayoutId() {
        return Layouts.three_text;
    }

    @Override
    protected ThreeTextBinding createBinding(View view) {
        return ThreeTextBinding.bind(view);
    }

    /**
     * テキストのバインド
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindTexts(ThreeTextBinding binding, int position) {
        // Example: new LabeledTextPairAdapter("A", "B", "C") puts A in textOne, C in textTwo and B
        // in textThree.
        binding.textOne.setText(this.firstText);
        binding.textThree.setText(this.secondText);
        binding.textTwo.setText(this.thirdText);
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindTexts((ThreeTextBinding) binding, position);
    }
}
