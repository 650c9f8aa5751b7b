/*
 * Binds the jp_bravovel_aupay_view_pay_toolbar_layout layout, a RelativeLayout root with ten
 * required children. The children are left, center and right FrameLayout slots, a FrameLayout
 * closeIcon, a RelativeLayout informationIcon, four ImageViews (notification,
 * notificationWithBadge, reloadIcon, titleLogoImageAuPay) and a TextView titleLogoTextAuPay.
 * inflate creates the tree and passes it to bind. bind checks the ten IDs in order and builds the
 * holder only if all are found; otherwise it throws naming the first missing one. Both
 * notification and notificationWithBadge must exist in the layout, even if only one is shown at a
 * time.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayViewPayToolbarLayoutBinding implements ViewBinding {
  /**
   * Private RelativeLayout root. getRoot returns it with that type, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout centerItemLayout;

  /**
   * closeIcon is a FrameLayout, not an ImageView, so image calls must go to a view inside it.
   */
  @NonNull
  public final FrameLayout closeIcon;

  /**
   * informationIcon is a RelativeLayout container rather than an image view.
   */
  @NonNull
  public final RelativeLayout informationIcon;

  @NonNull
  public final FrameLayout leftItemLayout;

  @NonNull
  public final ImageView notification;

  @NonNull
  public final ImageView notificationWithBadge;

  @NonNull
  public final ImageView reloadIcon;

  @NonNull
  public final FrameLayout rightItemLayout;

  @NonNull
  public final ImageView titleLogoImageAuPay;

  @NonNull
  public final TextView titleLogoTextAuPay;

  /**
   * Private, so every holder comes from bind with all ten views already checked against null.
   */
  private JpBravovelAupayViewPayToolbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout centerItemLayout, @NonNull FrameLayout closeIcon,
      @NonNull RelativeLayout informationIcon, @NonNull FrameLayout leftItemLayout,
      @NonNull ImageView notification, @NonNull ImageView notificationWithBadge,
      @NonNull ImageView reloadIcon, @NonNull FrameLayout rightItemLayout,
      @NonNull ImageView titleLogoImageAuPay, @NonNull TextView titleLogoTextAuPay) {
    this.rootView = rootView;
    this.centerItemLayout = centerItemLayout;
    this.closeIcon = closeIcon;
    this.informationIcon = informationIcon;
    this.leftItemLayout = leftItemLayout;
    this.notification = notification;
    this.notificationWithBadge = notificationWithBadge;
    this.reloadIcon = reloadIcon;
    this.rightItemLayout = rightItemLayout;
    this.titleLogoImageAuPay = titleLogoImageAuPay;
    this.titleLogoTextAuPay = titleLogoTextAuPay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayViewPayToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with parent null and attachToParent false, which leaves the
    // root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayViewPayToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to that parent
    // while keeping the inflated view as the return value.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_view_pay_toolbar_layout, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayViewPayToolbarLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's ID.
    int id;
    // IDs are checked in the order below, and the block is left at the first one absent, so only
    // that name reaches the exception message.
    missingId: {
      id = R.id.centerItemLayout;
      // findChildViewById searches under rootView and returns null if the ID is not found. A view
      // with this ID but another class fails here with ClassCastException.
      FrameLayout centerItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerItemLayout == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      // closeIcon must be a FrameLayout in the layout, or this assignment fails with
      // ClassCastException.
      FrameLayout closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.informationIcon;
      RelativeLayout informationIcon = ViewBindings.findChildViewById(rootView, id);
      if (informationIcon == null) {
        break missingId;
      }

      id = R.id.leftItemLayout;
      FrameLayout leftItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftItemLayout == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notificationWithBadge;
      // Required as well as notification, so a layout that drops either one fails to bind.
      ImageView notificationWithBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationWithBadge == null) {
        break missingId;
      }

      id = R.id.reloadIcon;
      ImageView reloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (reloadIcon == null) {
        break missingId;
      }

      id = R.id.rightItemLayout;
      FrameLayout rightItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightItemLayout == null) {
        break missingId;
      }

      id = R.id.titleLogoImageAuPay;
      ImageView titleLogoImageAuPay = ViewBindings.findChildViewById(rootView, id);
      if (titleLogoImageAuPay == null) {
        break missingId;
      }

      id = R.id.titleLogoTextAuPay;
      TextView titleLogoTextAuPay = ViewBindings.findChildViewById(rootView, id);
      if (titleLogoTextAuPay == null) {
        break missingId;
      }

      // The RelativeLayout cast on rootView runs only after all ten lookups succeed, so a wrong
      // root type shows up here as ClassCastException.
      return new JpBravovelAupayViewPayToolbarLayoutBinding((RelativeLayout) rootView,
          centerItemLayout, closeIcon, informationIcon, leftItemLayout, notification,
          notificationWithBadge, reloadIcon, rightItemLayout, titleLogoImageAuPay,
          titleLogoTextAuPay);
    }
    // Reached only by a break. The ID becomes its package:type/entry name, which the thrown
    // NullPointerException carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
