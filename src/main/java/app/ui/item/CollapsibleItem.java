/*
 * A selectable list row with a title and an icon that keeps its selected state in a Groupie
 * ExpandableGroup, where expanded means selected. Two separator views act as detail and summary
 * markers. Their wanted visibility is kept in int fields, so bindItem can reapply it after the
 * view is recycled. The show and hide methods update the field and, once bound, the view. toggle
 * flips the group and rearranges the separators, and refreshSelection copies the expanded flag
 * onto the root's and icon's selected state.
 */
package app.ui.item;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.MaxLinesTextBinding;
import app.res.ColorIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class CollapsibleItem extends BindableItem implements ExpandableItem {

    private final OnClickAction listener;
    private final String title;
    private final int iconRes;

    /**
     * These view references are captured in bindItem and stay null until the first bind, which is
     * why the show and hide methods null-check the separator views.
     */
    private ConstraintLayout root;
    private ImageView icon;
    private View detailView, summaryView;

    /**
     * Wanted separator visibility, kept apart from any bound view so it survives recycling; both
     * start INVISIBLE.
     */
    private int detailVisibility = View.INVISIBLE, summaryVisibility = View.INVISIBLE;
    /**
     * Null until setExpandableGroup runs; refreshSelection skips its work while it is null.
     */
    private ExpandableGroup selectionState;

    public CollapsibleItem(OnClickAction listener, String title, int iconRes) {
        this.listener = listener;
        this.title = title;
        this.iconRes = iconRes;
    }

    @Override
    protected MaxLinesTextBinding initializeViewBinding(View view) {
        return MaxLinesTextBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.collapsibleItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindItem((MaxLinesTextBinding) viewBinding, position);
    }

    public void bindItem(MaxLinesTextBinding binding, final int position) {
        binding.maxLinesText.setText(title);
        binding.thumbnailView.setImageResource(iconRes);

        this.root = binding.getRoot();
        this.icon = binding.iconView;
        this.detailView = binding.separatorBottom;
        this.summaryView = binding.separatorTop;
        // The cached visibilities are reapplied because a recycled view may still show another
        // item's separator state.
        if (detailVisibility == View.VISIBLE) {
            showDetail();
        } else {
            hideDetail();
        }
        if (summaryVisibility == View.VISIBLE) {
            showSummary();
        } else {
            hideSummary();
        }
        refreshSelection();

        // A tap only notifies the listener; the item does not toggle itself, so the caller decides
        // whether to call toggle.
        binding.getRoot().setOnClickListener(v -> listener.onClick());
    }

    public void showDetail() {
        detailVisibility = View.VISIBLE;
        if (detailView != null) {
            detailView.setVisibility(View.VISIBLE);
        }
    }

    public void hideDetail() {
        detailVisibility = View.INVISIBLE;
        if (detailView != null) {
            detailView.setVisibility(View.INVISIBLE);
        }
    }

    private void showSummary() {
        summaryVisibility = View.VISIBLE;
        if (summaryView != null) {
            summaryView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSummary() {
        summaryVisibility = View.INVISIBLE;
        if (summaryView != null) {
            summaryView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setExpandableGroup(ExpandableGroup selectionState) {
        this.selectionState = selectionState;

        // The group is forced to expanded on attach, so a newly attached item reports isSelected
        // true until toggle is called.
        if (!selectionState.isExpanded()) {
            this.selectionState.onToggleExpanded();
        }
    }

    /**
     * Reads the group directly, so setExpandableGroup must have run first.
     */
    public boolean isSelected() {
        return selectionState.isExpanded();
    }

    /**
     * The group is flipped first, then the separators follow the new state. Becoming expanded
     * hides both separators. Becoming collapsed shows the summary, and shows the detail only if
     * showDetailOnSelect is true. For example, an expanded item toggled with true ends collapsed,
     * with both separators VISIBLE.
     */
    public void toggle(boolean showDetailOnSelect) {
        selectionState.onToggleExpanded();

        if (selectionState.isExpanded()) {
            // 選択状態になった場合は閉じる
            hideDetail();
            hideSummary();
        } else {
            // 選択されていなかった場合開く（詳細情報の表示は引数によって変える）
            if (showDetailOnSelect) {
                showDetail();
            } else {
                hideDetail();
            }
            showSummary();
        }
        refreshSelection();
    }

    /**
     * When a group is set, this uses root and icon, which only bindItem assigns, so toggle has to
     * come after a bind.
     */
    private void refreshSelection() {
        if (selectionState != null) {
            root.setSelected(selectionState.isExpanded());
            icon.setSelected(selectionState.isExpanded());
        }
    }

    public interface OnClickAction {
        void onClick();
    }
}
