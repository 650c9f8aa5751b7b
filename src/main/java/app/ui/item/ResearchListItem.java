/*
 * Renders a research survey summary card with title, point reward or an alternative label,
 * question count, start date, provider and survey id, using a card style chosen per row. Instances
 * come from createDefault, a flat rectangle with no side margin, or create, which takes the style,
 * background color and points flag and fixes the radius at 16. bind fills the texts, wires the
 * click, then applies margins, the style's background and finally the root background color.
 */
package app.ui.item;

import app.binding.ItemSummaryBinding;
import app.res.Colors;
import app.res.Drawables;
import app.res.Layouts;
import app.res.ResourceIds;
import app.util.AppUtils;

import app.base.BaseBindingAdapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import java.text.NumberFormat;
import java.util.Locale;

import jp.zenrador.myponta.data.entity.apientity.PontaResearchListItem;

public class ResearchListItem extends BaseBindingAdapter<ItemSummaryBinding> {

    public interface ResearchClickListener {
        void onClick(PontaResearchListItem item);
    }

    /**
     * Each style carries a drawable for the inner background; RECTANGLE has none, so
     * bindBackground falls back to a plain color.
     */
    public enum ResearchCardStyle {
        ROUNDED_UPPER(Drawables.roundedUpperBackground),
        ROUNDED_LOWER(Drawables.roundedLowerBackground),
        ROUNDED(Drawables.roundedBackground),
        RECTANGLE(null);

        private Integer backgroundRes;

        ResearchCardStyle(Integer backgroundRes) {
            this.backgroundRes = backgroundRes;
        }
    }

    public final PontaResearchListItem item;

    public final boolean pointsHidden;

    /**
     * In the code here it only sets the start and end margin in dp of the content layout, not a
     * drawn corner radius.
     */
    public final float cornerRadius;

    /**
     * A color resource id for the root view, resolved at the end of bind.
     */
    public final int backgroundColor;

    public final ResearchClickListener listener;

    public final ResearchCardStyle style;

    /**
     * Private, so instances are built only through createDefault and create.
     */
    private ResearchListItem(@NonNull PontaResearchListItem item,
                             @NonNull ResearchClickListener listener,
                             @NonNull ResearchCardStyle style,
                             float cornerRadius,
                             int backgroundColor,
                             boolean pointsHidden) {
        this.item = item;
        this.listener = listener;
        this.style = style;
        this.cornerRadius = cornerRadius;
        this.backgroundColor = backgroundColor;
        this.pointsHidden = pointsHidden;
    }

    public static ResearchListItem createDefault(@NonNull PontaResearchListItem item,
                                                 @NonNull ResearchClickListener listener) {
        return new ResearchListItem(item,
                listener,
                ResearchListItem.ResearchCardStyle.RECTANGLE,
                0,
                Colors.researchBackground,
                false);
    }

    public static ResearchListItem create(@NonNull PontaResearchListItem item,
                                          @NonNull ResearchClickListener listener,
                                          @NonNull ResearchCardStyle style,
                                          int backgroundColor,
                                          boolean pointsHidden) {
        // The fixed 16 gives 16 dp side margins around the content for every style chosen here.
        return new ResearchListItem(item,
                listener,
                style,
                16,
                backgroundColor,
                pointsHidden);
    }

    private void bindBackground(@NonNull ItemSummaryBinding viewBinding) {
        // Drawable styles set a shaped background on the divider view; RECTANGLE instead gets the
        // research background color, whatever backgroundColor was passed.
        if (style.backgroundRes != null) {
            viewBinding.thirdDivider.setBackgroundResource(style.backgroundRes);
        } else {
            viewBinding.thirdDivider.setBackgroundColor(
                    ResourcesCompat.getColor(viewBinding.getRoot().getResources(), Colors.researchBackground, null));
        }

        // ROUNDED and ROUNDED_LOWER hide the first divider with INVISIBLE, so its space stays and
        // the layout does not shift.
        if (style.equals(ResearchCardStyle.ROUNDED) || style.equals(ResearchCardStyle.ROUNDED_LOWER)) {
            viewBinding.firstDivider.setVisibility(View.INVISIBLE);
        } else {
            viewBinding.firstDivider.setVisibility(View.VISIBLE);
        }
    }

    private void bindMargins(@NonNull ItemSummaryBinding viewBinding) {
        // Requires the content layout's params to be margin params, since the cast throws
        // otherwise.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewBinding.contentLayout.getLayoutParams();
        int margin = AppUtils.dpToPx(cornerRadius, viewBinding.getRoot().getContext());
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        viewBinding.contentLayout.setLayoutParams(params);
    }

    @Override
    public void bind(@NonNull ItemSummaryBinding viewBinding, int position) {
        viewBinding.noteText.setText(item.title);

        // Hidden points swap the value and subtitle views for the label view.
        if (pointsHidden) {
            viewBinding.valueText.setVisibility(View.GONE);
            viewBinding.labelText.setVisibility(View.VISIBLE);
            viewBinding.subtitleText.setVisibility(View.GONE);
        } else {
            viewBinding.valueText.setVisibility(View.VISIBLE);
            viewBinding.labelText.setVisibility(View.GONE);

            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            String formatted;
            try {
                // Formats with the default locale's grouping, e.g. 12345 becomes 12,345 under US
                // rules; if formatting throws, a plain US-locale integer is used.
                formatted = numberFormat.format(item.point);
            } catch (Exception e) {
                formatted = String.format(Locale.US, "%d", item.point);
            }
            viewBinding.valueText.setText(formatted);
            // Smaller text for larger numbers: 99 gets 16 dp, 100 to 9999 get 14 dp, 10000 and
            // above get 10 dp.
            if (item.point < 100) {
                viewBinding.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else if (item.point < 10000) {
                viewBinding.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else {
                viewBinding.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }

            viewBinding.subtitleText.setVisibility(View.VISIBLE);
        }

        // A count of zero or less hides the question count instead of showing it.
        if (item.maxQNum > 0) {
            viewBinding.amountText.setText(String.format(Locale.US, viewBinding.getRoot().getResources().getString(ResourceIds.questionCountFormat), item.maxQNum));
            viewBinding.amountText.setVisibility(View.VISIBLE);
        } else {
            viewBinding.amountText.setVisibility(View.GONE);
        }

        viewBinding.extraText.setText(String.format(viewBinding.getRoot().getResources().getString(ResourceIds.startDateFormat), item.getStartDateText()));
        viewBinding.dateText.setText(String.format(viewBinding.getRoot().getResources().getString(ResourceIds.providerFormat), item.provider));
        viewBinding.statusText.setText(item.surveyId);

        viewBinding.getRoot().setOnClickListener(v -> listener.onClick(item));

        bindMargins(viewBinding);
        bindBackground(viewBinding);

        // Applied last, after bindBackground has set the divider's own background.
        viewBinding.getRoot().setBackgroundColor(ResourcesCompat.getColor(viewBinding.getRoot().getResources(), backgroundColor, null));
    }

    @Override
    protected ItemSummaryBinding createBinding(@NonNull View view) {
        return ItemSummaryBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.item_summary;
    }
}
