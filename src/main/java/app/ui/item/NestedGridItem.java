/*
 * A list row that hosts an inner RecyclerView laid out as a grid and fed by the GroupieAdapter
 * passed in. createViewHolder sets up the inner list once per view holder, giving it a
 * GridLayoutManager with spanCount columns, the adapter and a spacing decoration. bindGrid then
 * reattaches this item's adapter on every bind.
 */
package app.ui.item;

import app.util.AppUtils;

import com.xwray.groupie.GroupieAdapter;

import com.xwray.groupie.viewbinding.BindableItem;
import com.xwray.groupie.viewbinding.GroupieViewHolder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.RecyclerListBinding;
import app.res.ColorIds;

public class NestedGridItem extends BindableItem {
    private final GroupieAdapter adapter;
    /**
     * Number of grid columns given to the GridLayoutManager.
     */
    private final int spanCount;

    public NestedGridItem(GroupieAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    protected RecyclerListBinding initializeViewBinding(View view) {
        return RecyclerListBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.nestedGridItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindGrid((RecyclerListBinding) viewBinding, position);
    }

    public void bindGrid(RecyclerListBinding binding, final int position) {
        // Setting the adapter again on bind makes a holder created for another NestedGridItem show
        // this item's adapter after recycling.
        binding.listView.setAdapter(adapter);
    }

    @Override
    public GroupieViewHolder createViewHolder(View view) {
        GroupieViewHolder vh = super.createViewHolder(view);
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), spanCount);
        ((RecyclerListBinding) vh.binding).listView.setLayoutManager(layoutManager);
        ((RecyclerListBinding) vh.binding).listView.setAdapter(adapter);

        // The spacing is converted from dp to pixels once per holder: 8 dp on the left, top and
        // right of each cell, and 24 dp below it.
        final int borderWidth = AppUtils.dpToPx(8, view.getContext());
        final int itemHeight = AppUtils.dpToPx(24, view.getContext());
        ((RecyclerListBinding) vh.binding).listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(borderWidth, borderWidth, borderWidth, itemHeight);
            }
        });

        return vh;
    }

}
