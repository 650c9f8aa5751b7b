/*
 * Binds the QR scanning layout's views to typed fields: a BarcodeView surface, a status TextView
 * and the app's own QrViewFinderView overlay. Callers either bind an existing view tree or call
 * inflate, which attaches the layout under a non-null parent and binds that parent as the root.
 * Lookups run in a fixed order and stop at the first absent id, which is reported by name in a
 * NullPointerException.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.BarcodeView;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.home.QrViewFinderView;

public final class JpBravovelAupayZxingQrBarcodeLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final BarcodeView zxingQrBarcodeSurface;

    @NonNull
    public final TextView zxingQrStatusView;

    @NonNull
    public final QrViewFinderView zxingQrViewfinderView;

    private JpBravovelAupayZxingQrBarcodeLayoutBinding(
        @NonNull View rootView,
        @NonNull BarcodeView zxingQrBarcodeSurface,
        @NonNull TextView zxingQrStatusView,
        @NonNull QrViewFinderView zxingQrViewfinderView
    ) {
        this.rootView = rootView;
        this.zxingQrBarcodeSurface = zxingQrBarcodeSurface;
        this.zxingQrStatusView = zxingQrStatusView;
        this.zxingQrViewfinderView = zxingQrViewfinderView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static JpBravovelAupayZxingQrBarcodeLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A break from this label leaves id holding the lookup that came back null; the code after
        // the block turns it into a resource name for the message.
        missingId:
        {
            id = R.id.zxingQrBarcodeSurface;
            BarcodeView zxingQrBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
            if (zxingQrBarcodeSurface == null) {
                break missingId;
            }

            id = R.id.zxingQrStatusView;
            TextView zxingQrStatusView = ViewBindings.findChildViewById(rootView, id);
            if (zxingQrStatusView == null) {
                break missingId;
            }

            id = R.id.zxingQrViewfinderView;
            // The result is cast to QrViewFinderView on assignment, so a view with this id but of
            // another class fails with ClassCastException, not null.
            QrViewFinderView zxingQrViewfinderView = ViewBindings.findChildViewById(rootView, id);
            if (zxingQrViewfinderView == null) {
                break missingId;
            }

            return new JpBravovelAupayZxingQrBarcodeLayoutBinding(rootView, zxingQrBarcodeSurface, zxingQrStatusView, zxingQrViewfinderView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static JpBravovelAupayZxingQrBarcodeLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching into parent means getRoot returns parent itself, not a new top view taken from
        // the layout.
        inflater.inflate(R.layout.jp_bravovel_aupay_zxing_qr_barcode_layout, parent);
        return bind(parent);
    }
}
