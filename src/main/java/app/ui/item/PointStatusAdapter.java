/*
 * Fills grouped_layout in its second-group form: it shows secondGroup, hides firstGroup and writes
 * the status label, unit and formatted amount into three text views. PointSummaryAdapter uses the
 * same layout with the two groups swapped.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.GroupedLayoutBinding;

import app.common.PointAmount;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * ステータス情報を表示するアダプター。
 */
public class PointStatusAdapter extends BaseBindingAdapter {

    /**
     * Read on every bind; a null status throws NullPointerException at the first getter.
     */
    private PointAmount status;

    public PointStatusAdapter(PointAmount status) {
        this.status = status;
    }

    /**
     * ステータスのバインド
      * @param binding ViewBinding
     * @param position アイテム位置
     */
    public void bindStatus(GroupedLayoutBinding binding, int position) {
        // Both groups are set explicitly rather than relying on the layout's defaults, so a view
        // used for the summary form switches correctly.
        binding.secondGroup.setVisibility(View.VISIBLE);
        binding.firstGroup.setVisibility(View.GONE);

        binding.titleText.setText(status.getLabel());
        binding.valueText.setText(status.getUnit());
        binding.labelText.setText(status.getFormattedAmount());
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
        bindStatus((GroupedLayoutBinding) binding, position);
    }
}
