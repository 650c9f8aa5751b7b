/*
 * Renders a store research card with a title and, unless the campaign is a recommendation, a
 * formatted point value, then adjusts spacing for whichever labels are hidden. bind sets label
 * visibility first and calls bindMargins last, because the margins depend on whether label3 ended
 * up GONE. Taps pass the item to the listener.
 */
package app.ui.item;

import app.binding.BarrierSpaceBinding;
import app.common.CampaignType;
import app.res.Layouts;
import app.util.AppUtils;

import app.base.BaseBindingAdapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.text.NumberFormat;
import java.util.Locale;

import jp.zenrador.myponta.data.entity.apientity.StorePontaResearchListItem;

public class StoreResearchItem extends BaseBindingAdapter<BarrierSpaceBinding> {

    public interface StoreResearchClickListener {
        void onClick(StorePontaResearchListItem item);
    }

    private final StorePontaResearchListItem item;

    private final StoreResearchClickListener listener;

    public StoreResearchItem(@NonNull StorePontaResearchListItem item, StoreResearchClickListener listener) {
        this.item = item;
        this.listener = listener;
    }

    private void bindMargins(@NonNull BarrierSpaceBinding viewBinding) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewBinding.label4.getLayoutParams();
        // When label3 is GONE, half its font's recommended line spacing is added so the gap
        // roughly covers the missing line; e.g. a spacing of 40 px adds 20 px on top of 12 dp.
        int marginBottom = 0;

        // Make up for the hidden label's height
        if (viewBinding.label3.getVisibility() == View.GONE) {
            marginBottom = (int) (viewBinding.label3.getPaint().getFontMetrics(null) / 2);
        }
        params.bottomMargin = marginBottom + AppUtils.dpToPx(12, viewBinding.getRoot().getContext());
        // Saved so the icon's top margin can mirror label4's bottom margin when label3 is hidden;
        // otherwise the icon gets no top margin.
        int bottomMargin = params.bottomMargin;
        viewBinding.label4.setLayoutParams(params);

        params = (ViewGroup.MarginLayoutParams) viewBinding.icon.getLayoutParams();
        params.topMargin = viewBinding.label3.getVisibility() == View.GONE ? bottomMargin : 0;
        viewBinding.icon.setLayoutParams(params);
    }

    @Override
    public void bind(@NonNull BarrierSpaceBinding viewBinding, int position) {
        viewBinding.label5.setText(item.title);

        // Recommend campaigns show label1 in place of the point value and hide label3.
        if (item.getZoningCategory().equals(CampaignType.RECOMMEND)) {
            viewBinding.label2.setVisibility(View.GONE);
            viewBinding.label1.setVisibility(View.VISIBLE);
            viewBinding.label3.setVisibility(View.GONE);
        } else {
            viewBinding.label2.setVisibility(View.VISIBLE);
            viewBinding.label1.setVisibility(View.GONE);

            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            String formatted;
            try {
                // Default-locale grouping, with a plain US-locale integer as fallback if
                // formatting throws.
                formatted = numberFormat.format(item.point);
            } catch (Exception e) {
                formatted = String.format(Locale.US, "%d", item.point);
            }
            viewBinding.label2.setText(formatted);
            // Under 100 gets 16 dp, 100 to 9999 get 14 dp, 10000 and up get 10 dp.
            if (item.point < 100) {
                viewBinding.label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else if (item.point < 10000) {
                viewBinding.label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else {
                viewBinding.label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
            viewBinding.label3.setVisibility(View.VISIBLE);
        }

        viewBinding.getRoot().setOnClickListener(v -> listener.onClick(item));

        bindMargins(viewBinding);
    }

    @Override
    protected BarrierSpaceBinding createBinding(@NonNull View view) {
        return BarrierSpaceBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.barrier_space;
    }
}
