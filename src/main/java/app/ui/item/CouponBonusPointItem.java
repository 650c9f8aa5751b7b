/*
 * Renders a coupon or bonus-point card with an image, a badge, tag chips, a name, a point value
 * and an expiry line, and reports clicks with the item's underlying list entry. bind records the
 * context and caches the binding's views in fields, then refresh fills them; refresh can be called
 * later to redraw from the same item, but only after a bind has set those fields.
 */
package app.ui.item;

import app.binding.CardItemBinding;
import app.res.Colors;
import app.res.Layouts;
import app.res.ResourceIds;
import app.util.AppUtils;
import app.util.ViewUtils;

import app.base.BaseBindingAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;
import jp.zenrador.myponta.presentation.view.CouponTagView;

public class CouponBonusPointItem extends BaseBindingAdapter<CardItemBinding> {

    public interface CouponBonusPointClickListener {
        void onClick(CouponBonusPointListItem item);
    }

    /**
     * Filled by bindViews; the field names describe what each view shows here, which differs from
     * the binding's own view names.
     */
    private View rootView;

    private Context context;

    private ImageView image;

    private LinearLayout tagContainer;

    private ImageView badgeImage;

    private TextView nameText;

    private TextView expiryLabel;

    private TextView expiryText;

    private TextView pointText;

    /**
     * Fully qualified because its simple name matches this class.
     */
    private final app.common.CouponBonusPointItem item;

    private final CouponBonusPointClickListener listener;

    private final boolean showEndStatus;

    public CouponBonusPointItem(@NonNull app.common.CouponBonusPointItem item,
                                @NonNull CouponBonusPointClickListener listener,
                                boolean showEndStatus) {
        this.item = item;
        this.listener = listener;
        this.showEndStatus = showEndStatus;
    }

    private void bindViews(@NonNull CardItemBinding viewBinding) {
        rootView = viewBinding.getRoot();
        image = viewBinding.iconView;
        tagContainer = viewBinding.container;
        badgeImage = viewBinding.arrowIcon;
        nameText = viewBinding.dateText;
        expiryLabel = viewBinding.subtitleView;
        expiryText = viewBinding.titleView;
        pointText = viewBinding.valueText;
    }

    private void bindContent(@NonNull app.common.CouponBonusPointItem item) {
        ViewUtils.loadImageNoPlaceholder(context, image, item.getSubtitle());
        ViewUtils.loadImageAltPlaceholder(context, badgeImage, item.getCaption());
        ViewUtils.addCouponTags(context, item.getRewards(), tagContainer);

        nameText.setText(item.getName());
        if (item.isRedeemable()) {
            // Redeemable items show the limit through the point format resource with the US
            // locale; others show the bare number.
            pointText.setText(String.format(Locale.US, context.getString(ResourceIds.pointFormat), item.getLimit()));
        } else {
            pointText.setText(String.valueOf(item.getLimit()));
        }
    }

    private void bindExpiry(@NonNull app.common.CouponBonusPointItem item) {
        // The ended style applies only when the caller enabled it and the rewards include the
        // ended status tag.
        if (showEndStatus && item.getRewards().contains(CouponTagView.TagType.CAMPAIGN_STATUS_FLAG_END)) {
            expiryText.setTextColor(ResourcesCompat.getColor(context.getResources(), Colors.endedText, null));
            expiryLabel.setTextColor(ResourcesCompat.getColor(context.getResources(), Colors.endedText, null));
            expiryText.setText(ResourceIds.campaignEnded);
            expiryLabel.setText(ResourceIds.expiryLabel);
        } else {
            // Colors are set in both branches so a recycled view does not keep the ended color.
            expiryText.setTextColor(ResourcesCompat.getColor(context.getResources(), Colors.defaultText, null));
            expiryLabel.setTextColor(ResourcesCompat.getColor(context.getResources(), Colors.defaultText, null));
            // Converts from yyyyMMddHHmmss to yyyy/MM/dd  HH:mm with two spaces before the time; a
            // blank result clears both label and text.
            String date = ViewUtils.formatDate(item.getDate(),"yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm");
            if (!AppUtils.isBlank(date)) {
                expiryText.setText(date);
                expiryLabel.setText(ResourceIds.expiryLabel);
            } else {
                expiryText.setText("");
                expiryLabel.setText("");
            }
        }
    }

    @Override
    public void bind(@NonNull CardItemBinding viewBinding, int position) {
        context = viewBinding.getRoot().getContext();

        bindViews(viewBinding);
        refresh();
    }

    @Override
    protected CardItemBinding createBinding(@NonNull View view) {
        return CardItemBinding.bind(view);
    }

    public void refresh() {
        // Empties the container before bindContent adds tags again, so repeated refreshes do not
        // stack them.
        tagContainer.removeAllViews();
        bindContent(item);
        bindExpiry(item);

        // The listener receives item.getItem(), not the wrapper item held here.
        rootView.setOnClickListener(v -> listener.onClick(item.getItem()));
    }

    @Override
    public int getLayout() {
        return Layouts.card_item;
    }
}
