/*
 * Groupie row for one coupon. It loads the coupon's logo and thumbnail, adds its tags, shows its
 * name and a formatted reservation limit, and wires two buttons and the row body to listeners.
 * bind records the context, caches the view references from the binding in fields, and then calls
 * refresh, which does all the view work. refresh is public but depends on the views and context
 * cached by an earlier bind. The buttons report the underlying CouponListItem, while a tap on the
 * container reports the whole CouponDisplayItem.
 */
package app.ui.item;

import app.util.AppUtils;
import app.util.ViewUtils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;

import app.common.CouponDisplayItem;

import app.binding.ButtonBarBinding;

import app.res.LayoutIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class CouponItem extends BindableItem {

    private final CouponDisplayItem item;
    private ImageView iconView;
    private TextView boldText;
    private TextView subtitleText;
    private TextView titleView;
    private LinearLayout row;
    private ConstraintLayout container;
    private ImageView badgeIcon;
    private Button secondaryButton;
    private Button primaryButton;
    /**
     * Taken from the bound root view in bind; the image and tag helpers in bindItemInfo need it.
     */
    private Context context;
    private final OnReservedItemClickListener reservedListener;
    private final OnCouponButtonClickListener buttonListener;

    public interface OnReservedItemClickListener {
        void onReservedItemClick(CouponDisplayItem item);
    }

    public interface OnCouponButtonClickListener {
        void onButtonClicked(View view, CouponListItem item);
    }

    public CouponItem(
            CouponDisplayItem item,
            OnReservedItemClickListener reservedListener,
            OnCouponButtonClickListener buttonListener) {
        this.item = item;
        this.reservedListener = reservedListener;
        this.buttonListener = buttonListener;
    }

    /**
     * Copies view references out of the binding, including those inside the included row layout,
     * so that refresh can reach them without the binding.
     */
    private void bindViews(ButtonBarBinding binding) {
        container = binding.rowInclude.container;
        iconView = binding.rowInclude.iconView;
        row = binding.rowInclude.row;
        badgeIcon = binding.rowInclude.secondaryIcon;
        boldText = binding.rowInclude.badge;
        subtitleText = binding.rowInclude.subtitleView;
        titleView = binding.rowInclude.titleView;
        primaryButton = binding.primaryButton;
        secondaryButton = binding.secondaryButton;
    }

    /**
     * Works on the raw CouponListItem, not on the display wrapper.
     */
    private void bindReserveLimit(CouponListItem item) {
        // Without a request status the limit is not shown, and the title and subtitle text are
        // left untouched.
        if (item.requestStatus == null) {
            return;
        }
        String reserveLimit = item.reserveLimitAt;
        // The raw limit is passed to ViewUtils.formatDate with yyyyMMddHHmmss as the input pattern
        // and yyyy/MM/dd  HH:mm as the output pattern.
        reserveLimit = ViewUtils.formatDate(reserveLimit, "yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm");

        // A non-blank result sets only the title; a blank one clears both the title and the
        // subtitle.
        if (!AppUtils.isBlank(reserveLimit)) {
            titleView.setText(reserveLimit);
        } else {
            titleView.setText("");
            subtitleText.setText("");
        }
    }


    /**
     * Fills the logo, tags, thumbnail and name from the display item. It needs bindViews and the
     * context to be set first.
     */
    private void bindItemInfo(CouponDisplayItem reserveResultItem) {
        ViewUtils.loadImageNoPlaceholder(
                context,
                iconView,
                reserveResultItem.getLogoUrl()
        );

        ViewUtils.addCouponTags(
                context, reserveResultItem.getGroups(), row
        );

        ViewUtils.loadImageAltPlaceholder(
                context,
                badgeIcon,
                reserveResultItem.getThumbnailImage()
        );

        boldText.setText(reserveResultItem.getCouponName());
    }

    public void bind(ButtonBarBinding binding, int position) {
        context = binding.getRoot().getContext();
        bindViews(binding);
        refresh();
    }

    @Override
    protected ButtonBarBinding initializeViewBinding(View root) {
        return ButtonBarBinding.bind(root);
    }

    public void refresh() {
        // Cleared first because rows are recycled and the tag helper receives this same row, so
        // children from an earlier bind would otherwise stay.
        row.removeAllViews();
        // Visibilities are forced back to VISIBLE on each refresh, so a recycled view never keeps
        // a state set for another item.
        titleView.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        bindItemInfo(item);
        bindReserveLimit(item.getItem());
        // Both buttons go to the same callback; its View argument tells the listener which button
        // was tapped.
        secondaryButton.setOnClickListener(v -> buttonListener.onButtonClicked(v, item.getItem()));
        primaryButton.setOnClickListener(v -> buttonListener.onButtonClicked(v, item.getItem()));
        container.setOnClickListener(v -> reservedListener.onReservedItemClick(item));
    }

    @Override
    public int getLayout() {
        return LayoutIds.couponItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((ButtonBarBinding) binding, position);
    }

}
