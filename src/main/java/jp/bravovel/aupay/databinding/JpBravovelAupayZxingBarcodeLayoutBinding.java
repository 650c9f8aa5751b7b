/*
 * Gives typed access to the three views of a ZXing barcode scanning layout: a BarcodeView camera
 * surface, a status TextView and a ViewfinderView drawn over it. inflate adds the layout's views
 * into a required parent and then hands that parent to bind, so the parent becomes the root that
 * getRoot returns. bind looks the views up by id in a fixed order and throws at the first one it
 * cannot find, so any instance it builds holds all three views.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

public final class JpBravovelAupayZxingBarcodeLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final BarcodeView zxingBarcodeSurface;

    @NonNull
    public final TextView zxingStatusView;

    @NonNull
    public final ViewfinderView zxingViewfinderView;

    private JpBravovelAupayZxingBarcodeLayoutBinding(
        @NonNull View rootView,
        @NonNull BarcodeView zxingBarcodeSurface,
        @NonNull TextView zxingStatusView,
        @NonNull ViewfinderView zxingViewfinderView
    ) {
        this.rootView = rootView;
        this.zxingBarcodeSurface = zxingBarcodeSurface;
        this.zxingStatusView = zxingStatusView;
        this.zxingViewfinderView = zxingViewfinderView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static JpBravovelAupayZxingBarcodeLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still set to the id that
        // failed, so the single throw below can name exactly that view.
        missingId:
        {
            id = R.id.zxing_barcode_surface;
            BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
            if (zxingBarcodeSurface == null) {
                break missingId;
            }

            id = R.id.zxing_status_view;
            TextView zxingStatusView = ViewBindings.findChildViewById(rootView, id);
            if (zxingStatusView == null) {
                break missingId;
            }

            id = R.id.zxing_viewfinder_view;
            ViewfinderView zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
            if (zxingViewfinderView == null) {
                break missingId;
            }

            return new JpBravovelAupayZxingBarcodeLayoutBinding(rootView, zxingBarcodeSurface, zxingStatusView, zxingViewfinderView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static JpBravovelAupayZxingBarcodeLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Because parent is non-null, LayoutInflater attaches the inflated views to it instead of
        // returning a detached tree, which is why bind searches parent.
        inflater.inflate(R.layout.jp_bravovel_aupay_zxing_barcode_layout, parent);
        return bind(parent);
    }
}
