/*
 * Shows one help menu entry whose title comes from the HelpItemType given at construction. A
 * divider is visible only for the FAQ entry. Tapping the row passes that same type to the
 * listener.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.DividerTitleBinding;

import app.res.Layouts;
import app.res.Strings;

import app.base.BaseBindingAdapter;

/**
 * ヘルプ項目アダプター。
 * タイトルを表示するリストアイテムで、クリックイベントを外部に委譲します。
 */
public class HelpItemAdapter extends BaseBindingAdapter {

    private final OnHelpItemClickListener listener;
    private final HelpItemType itemType;

    public interface OnHelpItemClickListener {
        void onItemClick(HelpItemType type);
    }

    /**
     * Each constant carries the string resource used as its row title, resolved with the row's
     * Context at each bind.
     */
    public enum HelpItemType {
        WHAT_IS_PONTA(Strings.help_item_what_is),
        HOW_TO_USW_APP(Strings.help_item_how_to_use),
        COMMON_TROUBLED_CASES(Strings.help_item_troubled_cases),
        COMMON_FAQ(Strings.help_item_faq);

        private int titleResId;

        HelpItemType(int resId) {
            this.titleResId = resId;
        }

        public int getTitleResId() {
            return this.titleResId;
        }
    }

    /**
     * コンストラクタ
     * @param listener クリック時のリスナー
     * @param itemType 表示する項目の種類
     */
    public HelpItemAdapter(OnHelpItemClickListener listener, HelpItemType itemType) {
        this.listener = listener;
        this.itemType = itemType;
    }

    @Override
    public int getLayoutId() {
        return Layouts.divider_title;
    }

    @Override
    protected DividerTitleBinding createBinding(View view) {
        return DividerTitleBinding.bind(view);
    }

    /**
     * データのバインディング処理
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindHelpItem(DividerTitleBinding binding, int position) {
        // Only COMMON_FAQ shows the divider; the others use INVISIBLE, so the divider still takes
        // its space and every entry has the same layout height.
        if (this.itemType == HelpItemType.COMMON_FAQ) {
            binding.dividerView.setVisibility(View.VISIBLE);
        } else {
            binding.dividerView.setVisibility(View.INVISIBLE);
        }
        binding.titleText.setText(binding.getRoot().getContext().getString(this.itemType.getTitleResId()));

        // The listener is called without a null check, so it must be non-null by the time the row
        // is tapped.
        binding.getRoot().setOnClickListener(clickView -> this.listener.onItemClick(this.itemType));
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindHelpItem((DividerTitleBinding) binding, position);
    }
}
