/*
 * Groupie row for one coupon. It shows the logo, tags, thumbnail, name, a point count and an end
 * date, in either an interactive mode or a read-only mode. The two factories fix the mode: create
 * keeps a listener, and createReadOnly sets readonly and passes no listener. bind takes the
 * context, caches the views from the binding, and calls refresh. refresh works in a fixed order:
 * clear the tags, fill the coupon info, set the point badge and write the date, then branch on
 * readonly for status text, colours and clickability. Many fields point at binding views with
 * different names, so bindViews is where to check which view is which.
 */
package app.ui.item;

import app.util.AppUtils;
import app.util.ViewUtils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.presentation.view.CircleIconView;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;

import app.common.CouponDisplayItem;

import app.binding.PointSummaryBinding;

import com.xwray.groupie.viewbinding.BindableItem;

public class OrderStatusItem extends BindableItem {

    private ImageView iconView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView footerText;
    private TextView badgeText;
    private TextView valueText;
    private TextView statusText;
    private TextView noteText;
    private TextView usePointText;
    private CircleIconView circleIcon;
    private Group group;
    private LinearLayout row;
    private View container;
    private ImageView badgeIcon;
    private Context context;
    private final CouponDisplayItem item;
    private final OnOrderStatusClickListener onClickListener;
    /**
     * Set by the factory and never changed afterwards. It picks the date label, forces the
     * inactive colours and the status display, and turns off taps.
     */
    private final boolean readonly;

    public interface OnOrderStatusClickListener {
        void onClick(CouponDisplayItem item);
    }

    private OrderStatusItem(CouponDisplayItem item, boolean readonly, OnOrderStatusClickListener listener) {
        this.item = item;
        this.readonly = readonly;
        this.onClickListener = listener;
    }

    public static OrderStatusItem create(CouponDisplayItem item, OnOrderStatusClickListener listener) {
        return new OrderStatusItem(item, false, listener);
    }

    public static OrderStatusItem createReadOnly(CouponDisplayItem item) {
        return new OrderStatusItem(item, true, null);
    }

    /**
     * true delegates to the inactive colours. false restores the theme's selectable background and
     * the normal text colours. Both paths set the background and the same four text views, so a
     * recycled view never keeps the other state's colours.
     */
    private void applyStateColors(boolean backColorGray) {
        if (backColorGray) {
            applyHighlightColors();
        } else {
            TypedValue outValue = new TypedValue();
            // ?android:attr/selectableItemBackground
            context.getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground, outValue, true);
            // resolveAttribute with resolveRefs set to true leaves a drawable resource id in
            // outValue, and that id is used here as the background.
            container.setBackgroundResource(outValue.resourceId);
            subtitleText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.textPrimary, null));
            badgeText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.textSecondary, null));
            valueText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.textSecondary, null));
            footerText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.textPrimary, null));
        }
    }

    /**
     * Inactive background plus inactive text colour for the same four text views that
     * applyStateColors sets. In read-only mode these colours are always applied.
     */
    private void applyHighlightColors() {
        container.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.backgroundInactive, null));
        subtitleText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.textInactive, null));
        badgeText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.textInactive, null));
        valueText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.textInactive, null));
        footerText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.textInactive, null));
    }

    /**
     * Makes the icon, thumbnail and name visible again before loading, because refresh may run on
     * a recycled view. Tags are appended to row, which refresh clears first.
     */
    private void bindReservation(CouponDisplayItem couponDisplayItem) {
        iconView.setVisibility(View.VISIBLE);
        badgeIcon.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.VISIBLE);

        ViewUtils.loadImageNoPlaceholder(
                context,
                iconView,
                couponDisplayItem.getLogoUrl()
        );

        ViewUtils.addCouponTags(
                context, couponDisplayItem.getGroups(), row
        );

        ViewUtils.loadImageAltPlaceholder(
                context,
                badgeIcon,
                couponDisplayItem.getThumbnailImage()
        );

        subtitleText.setText(couponDisplayItem.getCouponName());
    }

    /**
     * A blank date clears both views. Otherwise the label reads historyDateLabel in read-only mode
     * and displayEndDateLabel in interactive mode.
     */
    private void bindDate(String date, TextView valueText, TextView badgeText) {
        if (!AppUtils.isBlank(date)) {
            valueText.setText(date);
            badgeText.setText(
                    readonly ? 
                            badgeText.getContext()
                                    .getString(StringIds.historyDateLabel) :
                            badgeText.getContext()
                                    .getString(StringIds.displayEndDateLabel));
        } else {
            valueText.setText("");
            badgeText.setText("");
        }
    }

    /**
     * Runs only in read-only mode. Codes "02" and "03" show the status views and the point amount,
     * and "02" also adds its formatted cancel time. Code "05" hides the status views and shows the
     * formatted use time. Any other code leaves visibility as the earlier steps of refresh set it.
     */
    private void bindStatus() {
        switch (item.getRequestStatus()) {
            case "02":
                showStatusViews();
                titleText.setText(context.getString(StringIds.statusCode02Label));
                statusText.setVisibility(View.VISIBLE);
                String reserveDate = item.getReserveCancelAt();
                reserveDate = ViewUtils.formatDate(reserveDate, "yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm");
                statusText.setText(reserveDate);
                // For example, a usePoint of 30 becomes "30" followed by the pointUnit string.
                usePointText.setText(
                        item.getUsePoint() +
                                context.getString(StringIds.pointUnit)
                );
                break;
            case "03":
                showStatusViews();
                titleText.setText(context.getString(StringIds.statusCode03Label));
                statusText.setVisibility(View.GONE);
                usePointText.setText(
                        item.getUsePoint() +
                                context.getString(StringIds.pointUnit)
                );
                break;
            case "05":
                hideStatusViews();
                badgeText.setVisibility(View.VISIBLE);
                // This replaces the label and date that bindDate wrote in refresh with the use
                // time.
                badgeText.setText(context.getString(StringIds.historyDateLabel));
                valueText.setVisibility(View.VISIBLE);
                String useDate = item.getUseAt();
                useDate = ViewUtils.formatDate(useDate, "yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm");
                valueText.setText(useDate);
                break;
        }
    }

    /**
     * Leaves badgeText and valueText alone; the caller decides whether the date pair is shown.
     */
    private void hideStatusViews() {
        titleText.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        noteText.setVisibility(View.GONE);
        usePointText.setVisibility(View.GONE);
    }

    /**
     * statusText is not touched here, because bindStatus sets it per status code.
     */
    private void showStatusViews() {
        badgeText.setVisibility(View.GONE);
        valueText.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        noteText.setVisibility(View.VISIBLE);
        usePointText.setVisibility(View.VISIBLE);
    }

    public void bind(PointSummaryBinding binding, int position) {
        context = binding.getRoot().getContext();
        bindViews(binding);
        refresh();
    }

    /**
     * Maps binding views to fields under different names. For example, the badgeText field holds
     * the binding's valueText, and the valueText field holds its subtitleText. bindDate and the
     * colour methods go by the field names.
     */
    private void bindViews(PointSummaryBinding binding) {
        container = binding.getRoot();
        iconView = binding.iconImage;
        row = binding.detailsLayout;
        badgeIcon = binding.badgeImage;
        subtitleText = binding.labelText;
        badgeText = binding.valueText;
        valueText = binding.subtitleText;
        footerText = binding.footerText;
        titleText = binding.amountText;
        statusText = binding.titleText;
        noteText = binding.statusText;
        usePointText = binding.noteText;
        circleIcon = binding.circleIcon;
        group = binding.group;
    }

    @Override
    protected PointSummaryBinding initializeViewBinding(View root) {
        return PointSummaryBinding.bind(root);
    }

    public void refresh() {
        // Cleared first because the view may be recycled and bindReservation adds tags to this
        // row.
        row.removeAllViews();
        bindReservation(item);
        // The point group shows only for a positive count; 0 or less hides it. setCount's second
        // argument is true in read-only mode or when the stock tag has ended.
        if (item.getUsePoint() > 0) {
            group.setVisibility(View.VISIBLE);
            circleIcon.setCount(item.getUsePoint(), readonly || item.isStockTagEnd());
        } else {
            group.setVisibility(View.GONE);
        }
        String date = item.getDisplayEndAt();
        // Same pattern pair as the other dates: yyyyMMddHHmmss in, yyyy/MM/dd  HH:mm out.
        date = ViewUtils.formatDate(date, "yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm");
        bindDate(date, valueText, badgeText);
        if (!readonly) {
            // Interactive mode hides the status views and shows the date pair that bindDate
            // filled.
            hideStatusViews();
            badgeText.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.VISIBLE);
            applyStateColors(item.isBackColorGray());
            // Taps are on only for a non-blank stock tag status other than "2". A blank status or
            // "2" removes the listener and makes the container unclickable.
            if (!AppUtils.isBlank(item.getStockTagStatus()) && !item.getStockTagStatus().equals("2")) {
                container.setOnClickListener(v -> onClickListener.onClick(item));
            } else {
                container.setOnClickListener(null);
                // setOnClickListener marks a view clickable even when it is given null, so
                // setClickable(false) has to come after it.
                container.setClickable(false);
            }
        } else {
            // Read-only mode shows status text per code, always uses the inactive colours and
            // takes no taps. This is why createReadOnly can pass a null listener.
            bindStatus();
            applyHighlightColors();
            container.setOnClickListener(null);
            container.setClickable(false);
        }
    }

    @Override
    public int getLayout() {
        return LayoutIds.orderStatusItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((PointSummaryBinding) binding, position);
    }
}
