/*
 * A list row that presents a purchase campaign from a PurchaseMeasuresResponse: guide text,
 * maximum attempt count, OCR and manual-input titles, a campaign image, and camera and manual
 * buttons. bindGuide reads everything from purchaseMeasures.getData(). canExchange decides both
 * whether the buttons work and whether valueText is shown. Button taps pass the same data object
 * to the PurchaseActionListener.
 */
package app.ui.item;

import app.util.AppUtils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;

import app.binding.ActionRowBinding;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds2;
import app.res.StringIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class PurchaseGuideItem extends BindableItem {

    private final PurchaseMeasuresResponse purchaseMeasures;
    private final PurchaseActionListener listener;

    public PurchaseGuideItem(PurchaseMeasuresResponse purchaseMeasures, PurchaseActionListener listener) {
        this.purchaseMeasures = purchaseMeasures;
        this.listener = listener;
    }

    @Override
    protected ActionRowBinding initializeViewBinding(View view) {
        return ActionRowBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.purchaseGuideItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindGuide((ActionRowBinding) viewBinding, position);
    }


    /**
     * Both callbacks receive the data object from purchaseMeasures.getData(); they are wired only
     * when canExchange is true.
     */
    public interface PurchaseActionListener {
        void onTapCameraButton(PurchaseMeasuresResponse.PurchaseMeasuresData data);
        void onTapManualButton(PurchaseMeasuresResponse.PurchaseMeasuresData data);
    }

    public void bindGuide(ActionRowBinding binding, final int position) {
        binding.labelText.setText(purchaseMeasures.getData().getCampaignGuide());
        // String.format puts getMaxAttemptCount into the maxAttemptCountFormat resource.
        binding.footerText.setText(String.format(binding.getRoot().getContext().getString(ResourceIds2.maxAttemptCountFormat),purchaseMeasures.getData().getMaxAttemptCount()));

        binding.subtitleText.setText(purchaseMeasures.getData().getOcrMethodTitle());
        binding.captionText.setText(purchaseMeasures.getData().getManualInputTitle());

        // The separator shows only when the descriptions list is non-empty, and is otherwise
        // removed from layout with GONE.
        if (!AppUtils.isListEmpty(purchaseMeasures.getData().descriptions)) {
            binding.separatorView.setVisibility(View.VISIBLE);
        } else {
            binding.separatorView.setVisibility(View.GONE);
        }

        // A bitmap already held in the data object is shown at its own height, fit-centred on the
        // imageBackground colour. Without one, the view is fixed at 223 dp tall, with the
        // placeholder drawable centred on placeholderBackground.
        Bitmap bitmap = purchaseMeasures.getData().getCampaignImageBitmap();
        if (bitmap != null) {
            // あらかじめ取得しておいた画像を設定
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.rowIcon.getLayoutParams();
            // The height is written in both branches because a recycled view keeps whatever height
            // the previous bind set.
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            binding.rowIcon.setLayoutParams(layoutParams);

            binding.rowIcon.setImageBitmap(bitmap);
            binding.rowIcon.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), StringIds.imageBackground));
            binding.rowIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.rowIcon.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(223, binding.getRoot().getContext());
            binding.rowIcon.setLayoutParams(layoutParams);

            binding.rowIcon.setImageResource(DrawableIds.placeholderImage);
            binding.rowIcon.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), StringIds.placeholderBackground));
            binding.rowIcon.setScaleType(ImageView.ScaleType.CENTER);
        }

        // When exchange is allowed, both buttons are enabled and forward taps. Otherwise they are
        // disabled, and a disabled button delivers no clicks.
        if (purchaseMeasures.canExchange()) {
            binding.leftButton.setEnabled(true);
            binding.rightButton.setEnabled(true);

            binding.leftButton.setOnClickListener(v -> listener.onTapCameraButton(purchaseMeasures.getData()));
            binding.rightButton.setOnClickListener(v -> listener.onTapManualButton(purchaseMeasures.getData()));
        } else {
            binding.leftButton.setEnabled(false);
            binding.rightButton.setEnabled(false);
        }

        // valueText is visible exactly when the buttons are disabled.
        if (purchaseMeasures.canExchange()) {
            binding.valueText.setVisibility(View.GONE);
        } else {
            binding.valueText.setVisibility(View.VISIBLE);
        }
    }
}
