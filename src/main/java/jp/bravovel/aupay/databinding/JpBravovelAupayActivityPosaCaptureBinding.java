/*
 * Binds the POSA capture layout: a barcode scanner view, an included toolbar and three text views
 * under a LinearLayout root. bind looks up each child in a fixed order and stops at the first
 * absent one, so the exception names only that view even when several are missing. The toolbar is
 * found as a plain View and handed to the toolbar binding's own bind. The containerTab field
 * therefore holds that nested binding, not the view.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public final class JpBravovelAupayActivityPosaCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompoundBarcodeView barcodeView;

  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final TextView posaTextView;

  @NonNull
  public final TextView textViewGuide;

  @NonNull
  public final TextView textViewInput;

  @NonNull
  public static JpBravovelAupayActivityPosaCaptureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityPosaCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to parent only afterward. Calling with
    // attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_posa_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private JpBravovelAupayActivityPosaCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull CompoundBarcodeView barcodeView, @NonNull JpBravovelAupayToolBarLayoutBinding containerTab,
      @NonNull TextView posaTextView, @NonNull TextView textViewGuide,
      @NonNull TextView textViewInput) {
    this.rootView = rootView;
    this.barcodeView = barcodeView;
    this.containerTab = containerTab;
    this.posaTextView = posaTextView;
    this.textViewGuide = textViewGuide;
    this.textViewInput = textViewInput;
  }

  @NonNull
  public static JpBravovelAupayActivityPosaCaptureBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.barcodeView;
      CompoundBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      // containerTab is the root of an included toolbar layout. It is fetched untyped because only
      // the nested binding built next is stored.
      id = R.id.containerTab;
      View containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }
      // This runs before the remaining lookups. Any failure inside the toolbar binding surfaces
      // before posa_text_view, textViewGuide and textViewInput are checked.
      JpBravovelAupayToolBarLayoutBinding binding_containerTab = JpBravovelAupayToolBarLayoutBinding.bind(containerTab);

      id = R.id.posa_text_view;
      TextView posaTextView = ViewBindings.findChildViewById(rootView, id);
      if (posaTextView == null) {
        break missingId;
      }

      id = R.id.textViewGuide;
      TextView textViewGuide = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuide == null) {
        break missingId;
      }

      id = R.id.textViewInput;
      TextView textViewInput = ViewBindings.findChildViewById(rootView, id);
      if (textViewInput == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new JpBravovelAupayActivityPosaCaptureBinding((LinearLayout) rootView, barcodeView,
          binding_containerTab, posaTextView, textViewGuide, textViewInput);
    }
    // id is overwritten before each lookup, so it names the first view found missing. For example,
    // if posa_text_view is absent, the message reports that id even when textViewInput is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
