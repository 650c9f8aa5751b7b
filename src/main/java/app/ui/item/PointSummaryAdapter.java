/*
 * Fills grouped_layout in its first-group form: it shows firstGroup, hides secondGroup and writes
 * the summary's title, value and subtitle. PointStatusAdapter fills the same layout with the
 * groups the other way round.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.GroupedLayoutBinding;

import app.common.PointSummary;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * サマリー情報を表示するアダプター。
 */
public class PointSummaryAdapter extends BaseBindingAdapter {

    /**
     * Read on every bind; a null summary throws NullPointerException at the first getter.
     */
    private PointSummary summary;

    public PointSummaryAdapter(PointSummary summary) {
        this.summary = summary;
    }

    /**
     * サマリー情報のバインド
      * @param binding ViewBinding
     * @param position アイテム位置
     */
    public void bindSummary(GroupedLayoutBinding binding, int position) {
        // Both visibilities are set on each bind, so a view used before for the status form shows
        // the right group.
        binding.secondGroup.setVisibility(View.GONE);
        binding.firstGroup.setVisibility(View.VISIBLE);

        binding.titleText.setText(summary.getTitle());
        binding.valueText.setText(summary.getValue());
        binding.subtitleText.setText(summary.getSubtitle());
    }

    @Override
    public int getLayoutId() {
        return Layouts.grouped_layout;
    }

    @Override
    protected GroupedLayoutBinding createBinding(View view) {
        return GroupedLayoutBinding.bind(view);
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindSummary((GroupedLayoutBinding) binding, position);
    }
}
