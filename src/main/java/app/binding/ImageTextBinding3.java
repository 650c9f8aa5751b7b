/*
 * Binds a layout with a ConstraintLayout root to eleven child views: a divider, an icon and nine
 * text views. bind resolves each id in field order and constructs the binding only if none is
 * missing. Otherwise it throws a NullPointerException naming the first absent id. It shares the
 * divider, icon, valueText, bottomText and versionText ids with CardItemBinding3, so the same
 * names appear in both layouts.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * Created only by bind, so each field refers to a view inside the root returned by getRoot and is
 * never null.
 */
public final class ImageTextBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView valueText;

  /**
   * Found under ResourceIds.bottomText, so the field name does not match the id name.
   */
  @NonNull
  public final TextView footer;

  @NonNull
  public final TextView pidText;

  @NonNull
  public final TextView versionText;

  /**
   * Bound from ResourceIds.olbSecurityCode, the last lookup, so it is reported missing only when
   * the ten views before it were all found.
   */
  @NonNull
  public final TextView olbSecurityCode;

  private ImageTextBinding3(@NonNull ConstraintLayout root, @NonNull View divider,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull TextView label, @NonNull TextView caption, @NonNull TextView valueText,
      @NonNull TextView footer, @NonNull TextView pidText, @NonNull TextView versionText,
      @NonNull TextView olbSecurityCode) {
    this.root = root;
    this.divider = divider;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.label = label;
    this.caption = caption;
    this.valueText = valueText;
    this.footer = footer;
    this.pidText = pidText;
    this.versionText = versionText;
    this.olbSecurityCode = olbSecurityCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a ConstraintLayout: the return statement casts it after all eleven lookups
   * have run.
   */
  @NonNull
  public static ImageTextBinding3 bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; the error below names that id.
    int id;
    missingId: {
      // Each step reassigns id before the lookup, so id always names the view most recently
      // searched for.
      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.imageTextTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.imageTextSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIds.imageTextLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds.imageTextCaption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // valueText and bottomText are ids also bound by CardItemBinding3, where the fields are
      // named amount and date.
      id = ResourceIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.bottomText;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ResourceIds.pidText;
      TextView pidText = ViewBindings.findChildViewById(rootView, id);
      if (pidText == null) {
        break missingId;
      }
      id = ResourceIds.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      id = ResourceIds.olbSecurityCode;
      TextView olbSecurityCode = ViewBindings.findChildViewById(rootView, id);
      if (olbSecurityCode == null) {
        break missingId;
      }
      return new ImageTextBinding3((ConstraintLayout) rootView, divider, icon, title, subtitle,
          label, caption, valueText, footer, pidText, versionText, olbSecurityCode);
    }
    // Runs only after a break, with id left at the failed lookup; the resource name of that id
    // completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
