/*
 * A list row that shows one coupon: logo, tag chips, thumbnail, name, expiry date and an optional
 * barcode. bindCoupon takes the context from the bound view and caches view references through
 * bindViews, then calls render. render clears and fills the row through bindInfo and bindExpiry
 * and wires the tap to the TicketListener. Because render reads the cached views and context, it
 * only works after bindCoupon has run at least once.
 */
package app.ui.item;

import app.util.AppUtils;
import app.util.ViewUtils;
import app.util.ScreenBrightness;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.presentation.view.BarcodeView;

import app.common.CouponDisplayItem;

import app.binding.BarcodeBinding;

import app.res.ColorIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class CouponItem2 extends BindableItem {

    private final TicketListener listener;
    private final CouponDisplayItem item;

    private ImageView iconView, logoView;
    private TextView titleView, expiryText, expiryLabel;
    private BarcodeView barcodeView;

    private LinearLayout tagRow;
    private ConstraintLayout container;
    /**
     * Set in bindCoupon; used by the image loaders, the tag builder and the barcode drawing.
     */
    private Context context;

    public CouponItem2(CouponDisplayItem item, TicketListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    protected BarcodeBinding initializeViewBinding(View view) {
        return BarcodeBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.couponItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindCoupon((BarcodeBinding) viewBinding, position);
    }

    public interface TicketListener {
        void onTicketedItemClick(CouponDisplayItem item);
    }

    /**
     * The fields map to the binding's views exactly as assigned here; for example, expiryText is
     * the layout's titleView and expiryLabel is its subtitleView.
     */
    private void bindViews(BarcodeBinding binding) {
        container = binding.infoBinding.container;
        logoView = binding.infoBinding.iconView;
        tagRow = binding.infoBinding.row;
        iconView = binding.infoBinding.secondaryIcon;
        titleView = binding.infoBinding.badge;
        expiryLabel = binding.infoBinding.subtitleView;
        expiryText = binding.infoBinding.titleView;
        barcodeView = binding.barcodeView;
    }

    // 期限展開
    private void bindExpiry(CouponListItem couponListItem) {
        // ticketLimitAt is reparsed from yyyyMMddHHmmss into yyyy/MM/dd, two spaces, then HH:mm. A
        // blank result empties both the date and its label rather than hiding them.
        String expiry = ViewUtils.formatDate(couponListItem.ticketLimitAt, "yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm");
        if (!AppUtils.isBlank(expiry)) {
            expiryText.setText(expiry);
        } else {
            expiryText.setText("");
            expiryLabel.setText("");
        }

        // The barcode is hidden only when both numbers are blank; its click listener is cleared as
        // well, so a recycled view does not keep the brightness toggle.
        if (AppUtils.isBlank(couponListItem.barcodeNo) && AppUtils.isBlank(couponListItem.barcodeNo2)) {
            barcodeView.setVisibility(View.GONE);
            barcodeView.setOnClickListener(null);
            return;
        }
        barcodeView.setVisibility(View.VISIBLE);

        // Drawing is passed through AppUtils.runOnMainThread, and showBarcode receives barcodeNo2
        // before barcodeNo.
        AppUtils.runOnMainThread(() -> barcodeView.showBarcode(context, couponListItem.barcodeNo2, couponListItem.barcodeNo));
        // Tapping the barcode toggles maximum brightness on the ScreenBrightness singleton and
        // then saves the brightness.
        barcodeView.setOnClickListener(v -> ScreenBrightness.getInstance().toggleMaxBrightness().saveBrightness());
    }

    // 情報展開
    private void bindInfo(CouponDisplayItem item) {
        ViewUtils.loadImageNoPlaceholder(context, logoView, item.getLogoUrl());
        ViewUtils.addCouponTags(context, item.getGroups(), tagRow);
        ViewUtils.loadImageAltPlaceholder(context, iconView, item.getThumbnailImage());
        titleView.setText(item.getCouponName());
    }

    public void bindCoupon(BarcodeBinding binding, int position) {
        context = binding.getRoot().getContext();
        bindViews(binding);
        render();
    }

    public void render() {
        // UIクリア
        tagRow.removeAllViews();
        // UI表示
        expiryText.setVisibility(View.VISIBLE);
        expiryLabel.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        // テキスト
        bindInfo(item);
        // bindExpiry reads the raw CouponListItem wrapped by the display item, not the display
        // item itself.
        bindExpiry(item.getItem());

        container.setOnClickListener(v -> listener.onTicketedItemClick(item));
    }
}
