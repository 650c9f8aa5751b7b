/*
 * Hosts a whole GroupieAdapter inside one row. createViewHolder gives the row's inner RecyclerView
 * a grid layout manager with spanCount columns, the adapter and an item decoration. Each bind sets
 * the adapter again and, when applyMargins is set, narrows the side margins. The decoration is
 * kept in a field, so holders created later share the same one.
 */
package app.ui.item;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.util.AppUtils;

import com.xwray.groupie.GroupieAdapter;

import app.base.BaseBindingAdapter;
import app.base.BaseViewHolder;

import app.binding.RecyclerListBinding;

import app.res.Layouts;

/**
 * 内部の RecyclerView をグリッド表示するアダプター。
 */
public class NestedGridAdapter extends BaseBindingAdapter {

    /**
     * This one GroupieAdapter instance is attached to every inner list this row creates.
     */
    private final GroupieAdapter adapter;
    private final int spanCount;
    /**
     * Null means createViewHolder builds a default spacing decoration and stores it here, so the
     * field is non-null after the first holder.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private boolean applyMargins;

    public NestedGridAdapter(GroupieAdapter adapter, int spanCount) {
        this(adapter, spanCount, null, false);
    }

    public NestedGridAdapter(GroupieAdapter adapter, int spanCount, RecyclerView.ItemDecoration itemDecoration, boolean applyMargins) {
        this.adapter = adapter;
        this.spanCount = spanCount;
        this.itemDecoration = itemDecoration;
        this.applyMargins = applyMargins;
    }

    @Override
    public int getLayoutId() {
        return Layouts.recycler_list;
    }

    @Override
    protected RecyclerListBinding createBinding(View view) {
        return RecyclerListBinding.bind(view);
    }

    /**
     * 内部の RecyclerView にアダプターを設定
      * @param binding ViewBinding
     * @param position アイテム位置
     */
    public void bindNestedList(RecyclerListBinding binding, int position) {
        binding.listView.setAdapter(adapter);

        // Only left and right are changed; top and bottom keep whatever createViewHolder or the
        // layout set. Example: with the default decoration the list starts at 8 dp on all sides
        // and ends at 4 dp left and right, 8 dp top and bottom.
        if (applyMargins) {
            // 左右の余白を設定
            int margin = AppUtils.dpToPx(4.0f, binding.getRoot().getContext());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.listView.getLayoutParams();
            params.setMargins(margin, params.topMargin, margin, params.bottomMargin);
            binding.listView.setLayoutParams(params);
        }
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        // The base class builds the holder and its binding first; the configuration below casts
        // holder.binding to RecyclerListBinding.
        BaseViewHolder holder = super.createViewHolder(view);
        // 内部のRecyclerViewに対してマネージャーやアダプタを構成
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), this.spanCount);
        ((RecyclerListBinding) holder.binding).listView.setLayoutManager(layoutManager);
        ((RecyclerListBinding) holder.binding).listView.setAdapter(this.adapter);

        // This runs only while the field is null. The decoration built here is stored, so later
        // holders from this adapter reuse it and skip the 8 dp list margins set below.
        if (this.itemDecoration == null) {
            int spacing = AppUtils.dpToPx(8.0f, view.getContext());
            this.itemDecoration = new RecyclerView.ItemDecoration() {
                /**
                 * アイテムオフセットの設定
                 * @param outRect 出力矩形
                 * @param view ビュー
                 * @param parent 親RecyclerView
                 * @param state RecyclerViewの状態
                 */
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every child gets the same spacing on all four sides, so two neighbouring
                    // items end up twice that apart, 16 dp.
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            };

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((RecyclerListBinding) holder.binding).listView.getLayoutParams();
            params.setMargins(spacing, spacing, spacing, spacing);
            ((RecyclerListBinding) holder.binding).listView.setLayoutParams(params);
        }
        ((RecyclerListBinding) holder.binding).listView.addItemDecoration(this.itemDecoration);
        // The decoration is added only here and not in bind, so binding the same holder again adds
        // no extra spacing.
        return holder;
    }

    /**
     * ネストされたグリッドのバインド
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindNestedList((RecyclerListBinding) binding, position);
    }
}
