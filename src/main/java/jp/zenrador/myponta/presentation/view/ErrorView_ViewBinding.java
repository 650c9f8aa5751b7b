/*
 * Binds an ErrorView's fields to views found by resource id under a source view, and attaches
 * click listeners to the retry button and the barcode view; unbind undoes all of this. The View
 * references for the two clickable views are kept in this object, so unbind can still detach their
 * listeners after it has cleared the target's fields.
 */
package jp.zenrador.myponta.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class ErrorView_ViewBinding
        implements Unbinder
{
    private ErrorView target;
    private View retryButtonView;
    private View barcodeClickView;

    @UiThread
    public ErrorView_ViewBinding(final ErrorView target, View source)
    {
        this.target = target;

        View view;
        // The find helpers throw if an id is missing or if the view has the wrong type, and the
        // quoted text names the field in that error message.
        target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'mErrorMessage'",
                TextView.class);
        target.mErrorSubMessage = Utils.findRequiredViewAsType(source, R.id.error_sub_message, "field 'mErrorSubMessage'",
                TextView.class);

        view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryButton'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        // Kept so that unbind can remove this listener; the listener receives both this binding
        // and the target.
        this.retryButtonView = view;
        view.setOnClickListener(new ErrorViewRetryClickListener(this, target));
        target.pontaLogoImages = Utils.findRequiredViewAsType(source, R.id.ponta_point_images, "field 'pontaLogoImages'",
                RelativeLayout.class);
        target.pontaCardTabAnimation = Utils.findRequiredViewAsType(source, R.id.ponta_card_tab_animation,
                "field 'pontaCardTabAnimation'", ImageView.class);
        target.pontaLogoImage = Utils.findRequiredViewAsType(source, R.id.ponta_point_logo, "field 'pontaLogoImage'",
                ImageView.class);

        view = Utils.findRequiredView(source, R.id.barcode_view, "field 'barcodeView' and method 'onClickPontaPointView'");
        target.barcodeView = Utils.castView(view, R.id.barcode_view, "field 'barcodeView'", BarcodeView.class);
        this.barcodeClickView = view;
        view.setOnClickListener(new ErrorViewBarcodeClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ErrorView target = this.target;
        // A null target means unbind has already run, so a second call fails here instead of
        // clearing everything twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mErrorMessage = null;
        target.mErrorSubMessage = null;
        target.mRetryButton = null;
        target.pontaLogoImages = null;
        target.pontaCardTabAnimation = null;
        target.pontaLogoImage = null;
        target.barcodeView = null;

        // Detaching the listeners stops clicks from reaching a target that has already been
        // released.
        this.retryButtonView.setOnClickListener(null);
        this.retryButtonView = null;
        this.barcodeClickView.setOnClickListener(null);
        this.barcodeClickView = null;
    }
}
