/*
 * Shows a BannerItem's label and url in two text views, with an icon whose visibility follows
 * item.visible. A tap on the row passes the item to the listener.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ItemHeaderBinding2;

import app.common.BannerItem;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * 2つのテキストとアイコンを表示するアダプター。
 * クリックイベントを外部に委譲します。
 */
public class SimpleItemAdapter extends BaseBindingAdapter {

    private final BannerItem item;
    private final OnItemClickListener listener;

    /**
     * アイテムクリックリスナー
     */
    public interface OnItemClickListener {
        void onItemClick(BannerItem item);
    }

    /**
     * コンストラクタ
     * @param item データ
     * @param listener クリックリスナー
     */
    public SimpleItemAdapter(BannerItem item, OnItemClickListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return Layouts.item_header2;
    }

    @Override
    protected ItemHeaderBinding2 createBinding(View view) {
        return ItemHeaderBinding2.bind(view);
    }

    /**
     * 単純アイテムのバインド
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindSimpleItem(ItemHeaderBinding2 binding, int position) {
        binding.subtitleText.setText(this.item.getLabel());
        binding.titleText.setText(this.item.getUrl());

        // INVISIBLE rather than GONE keeps the icon's space, so the texts stay in place either
        // way.
        if (this.item.visible) {
            binding.iconImage.setVisibility(View.VISIBLE);
        } else {
            binding.iconImage.setVisibility(View.INVISIBLE);
        }

        // No null check here, so the listener must be non-null by the time the row is tapped.
        binding.getRoot().setOnClickListener(v -> this.listener.onItemClick(this.item));
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindSimpleItem((ItemHeaderBinding2) binding, position);
    }
}
