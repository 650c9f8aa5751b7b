/*
 * Binds the jp_bravovel_aupay_view_swipe_button layout to a holder with a RelativeLayout root, an
 * overlayView, a paymentText TextView and a slideButton ImageView. inflate builds the view tree
 * and hands it to bind. bind checks the three IDs in order and throws naming the first one that is
 * absent, so the holder always carries all three views.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayViewSwipeButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so any view class carrying the overlayView ID is accepted.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final TextView paymentText;

  @NonNull
  public final ImageView slideButton;

  /**
   * Called only from bind, after all three lookups returned non-null.
   */
  private JpBravovelAupayViewSwipeButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull View overlayView, @NonNull TextView paymentText, @NonNull ImageView slideButton) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.paymentText = paymentText;
    this.slideButton = slideButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayViewSwipeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayViewSwipeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching happens below, so the inflated root
    // is what bind receives.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_view_swipe_button, parent, false);
    // parent must be non-null when this is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayViewSwipeButtonBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.overlayView;
      // No type check beyond View applies, so this lookup can fail only by returning null.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.paymentText;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      id = R.id.slideButton;
      // If both paymentText and slideButton are missing, only paymentText is reported, because the
      // block is left at the first failure.
      ImageView slideButton = ViewBindings.findChildViewById(rootView, id);
      if (slideButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException after all
      // lookups pass.
      return new JpBravovelAupayViewSwipeButtonBinding((RelativeLayout) rootView, overlayView,
          paymentText, slideButton);
    }
    // Runs only after a break, and turns the stored integer ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
