/*
 * Binds the barcode dialog's card view, ad image, two card frames, attention message and the back
 * image for the payment button, and wires two debounced clicks: the payment button calls tapAuPay
 * and the close button calls dismissDialog. It implements Unbinder directly rather than extending
 * a base binding, so unbind clears everything itself and fails on a second call. The caller must
 * pass the root view, because there is no constructor that derives it from the dialog.
 */
package jp.zenrador.myponta.presentation.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;
import jp.zenrador.myponta.presentation.view.PontaCardView;

public class BarcodeDialog_ViewBinding implements Unbinder {
    private BarcodeDialog target;

    /**
     * Both views are kept only so unbind can detach their listeners; the close button has no field
     * on the dialog at all.
     */
    private View closeButtonView;
    private View auPayView;

    @UiThread
    public BarcodeDialog_ViewBinding(final BarcodeDialog target, View source) {
        this.target = target;

        View view;
        target.pontaCardView = Utils.findRequiredViewAsType(source, R.id.ponta_card, "field 'pontaCardView'", PontaCardView.class);
        target.barcodeAdImage = Utils.findRequiredViewAsType(source, R.id.barcode_ad_image, "field 'barcodeAdImage'", KoruliAdImageView.class);
        // Each lookup here throws if its id is missing from source, so the dialog layout must
        // contain every one of these ids.
        view = Utils.findRequiredView(source, R.id.aupay, "field 'auPayButton' and method 'tapAuPay'");
        // castView throws if the view found is not an ImageButton, naming the field in the
        // message.
        target.auPayButton = Utils.castView(view, R.id.aupay, "field 'auPayButton'", ImageButton.class);
        auPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tapAuPay();
            }
        });
        target.auPayBack = Utils.findRequiredViewAsType(source, R.id.aupay_back, "field 'auPayBack'", ImageView.class);
        target.cardFrame = Utils.findRequiredViewAsType(source, R.id.card_frame, "field 'cardFrame'", MaterialCardView.class);
        target.attentionFrame = Utils.findRequiredViewAsType(source, R.id.attention_frame, "field 'attentionFrame'", MaterialCardView.class);
        target.attentionMessageTextView = Utils.findRequiredViewAsType(source, R.id.attention_message, "field 'attentionMessageTextView'", TextView.class);
        // The description lists only a method, because the close button is bound for its click and
        // never stored on the dialog.
        view = Utils.findRequiredView(source, R.id.close_button, "method 'dismissDialog'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismissDialog();
            }
        });
    }

    /**
     * CallSuper makes any overriding unbind call this one, otherwise the dialog fields and both
     * listeners would stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        BarcodeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields, so even a later failure leaves this binding marked as
            // already cleared.
            this.target = null;

            target.pontaCardView = null;
            target.barcodeAdImage = null;
            target.auPayButton = null;
            target.auPayBack = null;
            target.cardFrame = null;
            target.attentionFrame = null;
            target.attentionMessageTextView = null;

            // Both listeners captured the final target, so removing them lets the dialog be
            // released while the views live on.
            auPayView.setOnClickListener(null);
            auPayView = null;
            closeButtonView.setOnClickListener(null);
            closeButtonView = null;
        }
    }
}
