/*
 * Binds a research row: the title, either a recommended label or a formatted point value, an
 * optional question count, a start date, a provider and a survey id. Recommended entries hide the
 * point value and subtitle, while others show the value with a text size chosen by its magnitude.
 */
package app.ui.item;

import android.view.View;

import java.text.NumberFormat;
import java.util.Locale;

import jp.zenrador.myponta.data.entity.apientity.PontaResearchListItem;

import app.binding.ItemDetailBinding;
import app.common.CampaignType;
import app.res.LayoutIds;
import app.res.StringIds;
import app.base.BaseBindingAdapter;

public class ResearchItem extends BaseBindingAdapter<ItemDetailBinding> {

    public final PontaResearchListItem research;

    public ResearchItem(PontaResearchListItem research) {
        this.research = research;
    }

    public void bindView(ItemDetailBinding binding, int position) {

        binding.noteText.setText(research.title);

        // equals is called on the zoning category, so that value must not be null.
        if (research.getZoningCategory().equals(CampaignType.RECOMMEND)) {
            binding.valueText.setVisibility(View.GONE);
            binding.labelText.setVisibility(View.VISIBLE);

            binding.subtitleText.setVisibility(View.GONE);
        } else {
            binding.valueText.setVisibility(View.VISIBLE);
            binding.labelText.setVisibility(View.GONE);

            // Uses the default locale's grouping, e.g. 12345 becomes "12,345" in an English
            // locale; the catch falls back to plain digits formatted for Locale.US.
            NumberFormat formatter = NumberFormat.getNumberInstance();
            String pointString;
            try {
                pointString = formatter.format(research.point);
            } catch (Exception e) {
                pointString = String.format(Locale.US, "%d", research.point);
            }
            binding.valueText.setText(pointString);
            // Unit 1 is dp: values up to 99 get 16, 100 to 9999 get 14, and 10000 and above get
            // 10, so longer numbers fit the view.
            if (research.point < 100) {
                binding.valueText.setTextSize(1, 16f);
            } else if (research.point < 10000) {
                binding.valueText.setTextSize(1, 14f);
            } else {
                binding.valueText.setTextSize(1, 10f);
            }

            binding.subtitleText.setVisibility(View.VISIBLE);
        }

        // A count of zero or less hides the view instead of showing an empty count.
        if (research.maxQNum > 0) {
            binding.amountText.setText(String.format(Locale.US, binding.getRoot().getResources().getString(StringIds.research_question_count_format), research.maxQNum));
            binding.amountText.setVisibility(View.VISIBLE);
        } else {
            binding.amountText.setVisibility(View.GONE);
        }

        // These format strings use the default locale, while the question count above uses
        // Locale.US.
        binding.extraText.setText(String.format(binding.getRoot().getResources().getString(StringIds.research_start_date_format), research.getStartDateText()));
        binding.dateText.setText(String.format(binding.getRoot().getResources().getString(StringIds.research_provider_format), research.provider));
        binding.statusText.setText(research.surveyId);
    }

    @Override
    protected ItemDetailBinding createBinding(View view) {
        return ItemDetailBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_ponta_research;
    }
}
