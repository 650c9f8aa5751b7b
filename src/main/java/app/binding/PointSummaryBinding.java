/*
 * Collects fourteen child views of a point summary layout under a ConstraintLayout root, including
 * a nested ConstraintLayout container, a LinearLayout of details, a ConstraintLayout Group and a
 * CircleIconView. bind tries each id in the order the fields are declared. When all are present it
 * returns a fully populated binding; otherwise it throws a NullPointerException naming the first
 * absent id, so no partly filled instance can exist.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.CircleIconView;

public final class PointSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Distinct from root: the lookup never returns the starting view, so container is a descendant
   * of it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final ImageView iconImage;

  /**
   * Held only as a reference; this class calls nothing on the custom icon view.
   */
  @NonNull
  public final CircleIconView circleIcon;

  /**
   * A ConstraintLayout Group is itself a View with an id, so it is found the same way. Changing
   * its visibility affects the views it references, not just the group itself.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView noteText;

  /**
   * Fifteen parameters: the root plus one per lookup in bind, in the same order.
   */
  private PointSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView valueText,
      @NonNull LinearLayout detailsLayout, @NonNull ImageView iconImage,
      @NonNull CircleIconView circleIcon, @NonNull Group group, @NonNull TextView footerText,
      @NonNull ImageView badgeImage, @NonNull TextView labelText, @NonNull TextView amountText,
      @NonNull TextView statusText, @NonNull TextView noteText) {
    this.root = rootView;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.detailsLayout = detailsLayout;
    this.iconImage = iconImage;
    this.circleIcon = circleIcon;
    this.group = group;
    this.footerText = footerText;
    this.badgeImage = badgeImage;
    this.labelText = labelText;
    this.amountText = amountText;
    this.statusText = statusText;
    this.noteText = noteText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PointSummaryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can still read the last id
    // tried.
    int id;
    missingId: {
      // Example: if container, titleText and subtitleText are found but valueText is absent, the
      // block exits with id equal to pointSummaryValueText and the remaining ten lookups never
      // run.
      id = ResourceIds.pointSummaryContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.pointSummarySubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryDetailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryCircleIcon;
      CircleIconView circleIcon = ViewBindings.findChildViewById(rootView, id);
      if (circleIcon == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryGroup;
      // If a view of another class is registered under this id, the assignment throws
      // ClassCastException instead of breaking out.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryBadgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryAmountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.pointSummaryNoteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // Reached only when all fourteen checks pass; the root cast is the last step that can still
      // fail.
      return new PointSummaryBinding((ConstraintLayout) rootView, container, titleText, subtitleText,
          valueText, detailsLayout, iconImage, circleIcon, group, footerText, badgeImage, labelText,
          amountText, statusText, noteText);
    }
    // The resource name is appended with concat, so the message reads as the fixed prefix followed
    // by a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
