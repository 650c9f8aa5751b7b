/*
 * Hosts a nested horizontal RecyclerView inside a row of an outer list and displays the
 * GroupieAdapter passed in. createViewHolder sets up the layout manager and spacing once per
 * holder, while bindView attaches the adapter and a fresh scroll listener each time the row is
 * bound. The optional ScrollListener is notified once, on the first drag or fling, tracked by
 * firstScroll on the item.
 */
package app.ui.item;

import com.xwray.groupie.GroupieAdapter;
import app.base.BaseBindingAdapter;
import app.base.BaseViewHolder;
import app.util.AppUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerBinding;
import app.res.LayoutIds;

public class HorizontalListItem extends BaseBindingAdapter<RecyclerBinding> {

    public interface ScrollListener {
        void onScrolledOnce();
    }

    private final GroupieAdapter adapter;
    private final ScrollListener scrollListener;
    /**
     * Kept on the item, not the view, so the one-time callback stays spent even after the row is
     * rebound or recycled.
     */
    private boolean firstScroll = true;

    public HorizontalListItem(GroupieAdapter adapter) {
        this(adapter, null);
    }

    public HorizontalListItem(GroupieAdapter adapter, ScrollListener scrollListener) {
        this.adapter = adapter;
        this.scrollListener = scrollListener;
    }

    public void bindView(RecyclerBinding binding, int position) {
        binding.recyclerView.setAdapter(adapter);

        // Clearing first stops a reused RecyclerView from stacking listeners from earlier binds,
        // which could report scrolls to other items' callbacks.
        binding.recyclerView.clearOnScrollListeners();
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollListener != null && firstScroll) {
                    // Dragging covers a touch scroll and settling covers a fling or smooth scroll;
                    // a change to idle is ignored.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        scrollListener.onScrolledOnce();
                        firstScroll = false;
                    }
                }
            }
        };
        binding.recyclerView.addOnScrollListener(listener);

    }

    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int dp16 = AppUtils.dpToPx(16f, view.getContext());

            int position = parent.getChildAdapterPosition(view);
            // Only the first child gets a left inset and every child gets a right inset, so three
            // children have 16 dp at both ends and 16 dp between each pair.
            if (position == 0) {
                outRect.left = dp16;
            }
            outRect.right = dp16;
        }
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        BaseViewHolder holder = super.createViewHolder(view);

        RecyclerView.LayoutManager layout = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
        layout.setItemPrefetchEnabled(false);
        ((RecyclerBinding) holder.binding).recyclerView.addItemDecoration(new SpacingDecoration());
        ((RecyclerBinding) holder.binding).recyclerView.setLayoutManager(layout);

        return holder;
    }

    @Override
    protected RecyclerBinding createBinding(View view) {
        return RecyclerBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_horizontal_list;
    }
}
