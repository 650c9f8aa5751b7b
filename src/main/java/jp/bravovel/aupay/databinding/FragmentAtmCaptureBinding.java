/*
 * Gives typed access to the views of the fragment_atm_capture layout. The layout has a barcode
 * scanner view, an explanation button, and two included layouts: the tool bar and the progress
 * indicator. inflate creates the layout and passes it to bind, which finds each child by id and
 * wraps the included ones in their own binding classes. bind throws with the resource name of the
 * first view it cannot find.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public final class FragmentAtmCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompoundBarcodeView barcodeView;

  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final ImageButton displayAtmChargeExplanation;

  @NonNull
  public final JpBravovelAupayIncludeProgressBinding includeProgress;

  private FragmentAtmCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull CompoundBarcodeView barcodeView,
      @NonNull JpBravovelAupayToolBarLayoutBinding containerTab,
      @NonNull ImageButton displayAtmChargeExplanation,
      @NonNull JpBravovelAupayIncludeProgressBinding includeProgress) {
    this.rootView = rootView;
    this.barcodeView = barcodeView;
    this.containerTab = containerTab;
    this.displayAtmChargeExplanation = displayAtmChargeExplanation;
    this.includeProgress = includeProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAtmCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAtmCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached by addView only when
    // asked, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_atm_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAtmCaptureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barcodeView;
      CompoundBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = R.id.containerTab;
      // Found as a plain View because it is the root of an included layout. Its own bind checks
      // that layout's children and may throw for them before the remaining views here are looked
      // up.
      View containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }
      JpBravovelAupayToolBarLayoutBinding binding_containerTab = JpBravovelAupayToolBarLayoutBinding.bind(containerTab);

      id = R.id.displayAtmChargeExplanation;
      ImageButton displayAtmChargeExplanation = ViewBindings.findChildViewById(rootView, id);
      if (displayAtmChargeExplanation == null) {
        break missingId;
      }

      // The lookup goes by the R.id name include_progress as written, though the field is named
      // includeProgress.
      id = R.id.include_progress;
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      JpBravovelAupayIncludeProgressBinding binding_includeProgress = JpBravovelAupayIncludeProgressBinding.bind(includeProgress);

      // Reached only when all four lookups succeed, and the root must be a LinearLayout or the
      // cast throws.
      return new FragmentAtmCaptureBinding((LinearLayout) rootView, barcodeView,
          binding_containerTab, displayAtmChargeExplanation, binding_includeProgress);
    }
    // id still holds the last id tried, which is the missing one, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
