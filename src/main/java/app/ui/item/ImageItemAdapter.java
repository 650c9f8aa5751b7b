/*
 * Shows one drawable, given as a resource id at construction, in the image_only layout. There is
 * no default image, so the caller always chooses it.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ImageOnlyBinding;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * 画像表示アダプター。
 * 指定された画像を表示します。
 */
public class ImageItemAdapter extends BaseBindingAdapter {

    private final int imageResId;

    /**
     * コンストラクタ
     * @param imageResId 表示する画像のリソースID
     */
    public ImageItemAdapter(int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * 画像のバインド
     * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindImage(ImageOnlyBinding binding, int position) {
        // Applied on each bind, so the view always ends showing this adapter's image regardless of
        // what it held before.
        binding.image.setImageResource(this.imageResId);
    }

    @Override
    public int getLayoutId() {
        return Layouts.image_only;
    }

    @Override
    protected ImageOnlyBinding createBinding(View view) {
        return ImageOnlyBinding.bind(view);
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindImage((ImageOnlyBinding) binding, position);
    }
}
