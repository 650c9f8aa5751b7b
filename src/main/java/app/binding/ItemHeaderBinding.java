/*
 * Binds a ConstraintLayout-rooted header to six descendant views: an overlay, an icon, a
 * LinearLayout container, an inner ConstraintLayout and two text views. bind checks each lookup in
 * sequence and either returns a complete binding or throws, naming the first missing ID. The
 * constructor only stores what bind found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ItemHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View overlay;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  /**
   * A second ConstraintLayout below the root and separate from rootView; it is found by its own ID
   * rather than taken from the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private ItemHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View overlay,
      @NonNull ImageView icon, @NonNull LinearLayout container,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.icon = icon;
    this.container = container;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderBinding bind(@NonNull View rootView) {
    // The last assigned ID survives the break out of the block below, which is how the error names
    // the missing view.
    int id;
    missingId: {
      id = ResourceIds.headerOverlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = ResourceIds.headerIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.headerContainer;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.headerContent;
      // If the view with this ID is of some other class, the cast throws ClassCastException before
      // the null check runs.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.headerTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.headerSubtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which here matches the lookup order;
      // the root cast is checked last.
      return new ItemHeaderBinding((ConstraintLayout) rootView, overlay, icon, container,
          contentLayout, titleText, subtitleText);
    }
    // Example: with the overlay and icon found but no headerContainer view, id holds
    // ResourceIds.headerContainer here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
