/*
 * Shows a single drawable in the single_image layout. The no-argument constructor uses
 * Drawables.icon_default, and the other constructor takes any drawable resource id.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.SingleImageBinding;

import app.res.Drawables;
import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * アイコン表示アダプター。
 * アイコン画像を表示します。
 */
public class IconAdapter extends BaseBindingAdapter {

    /**
     * Fixed per instance, so every bind of this adapter sets the same image.
     */
    private final int iconResId;

    public IconAdapter() {
        this.iconResId = Drawables.icon_default;
    }

    /**
     * コンストラクタ
     * @param iconResId 表示するアイコンのリソースID
     */
    public IconAdapter(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public int getLayoutId() {
        return Layouts.single_image;
    }

    @Override
    protected SingleImageBinding createBinding(View view) {
        return SingleImageBinding.bind(view);
    }

    /**
     * アイコンのバインド
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindIcon(SingleImageBinding binding, int position) {
        // Set on each bind, replacing whatever image the view held before.
        binding.image.setImageResource(this.iconResId);
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindIcon((SingleImageBinding) binding, position);
    }
}
