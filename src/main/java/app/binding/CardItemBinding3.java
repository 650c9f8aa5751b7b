/*
 * Binds an item layout rooted at a ConstraintLayout to eleven typed child views, among them two
 * custom buttons, an icon and several text views. bind resolves each id in declaration order and
 * returns a new instance when all are present. Otherwise it throws a NullPointerException naming
 * the first missing id. The constructor is private, so a half-filled binding cannot exist.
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
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Holds references only; it never reads or changes the views, so any text or listener setup is
 * left to the code that calls bind.
 */
public final class CardItemBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final BarrageGuardMaterialButton button;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView description;

  /**
   * Found under ResourceIds.valueText, an id that ImageTextBinding3 also binds, so both layouts
   * need that id for their bind to succeed.
   */
  @NonNull
  public final TextView amount;

  /**
   * Found under ResourceIds.bottomText, the same id that ImageTextBinding3 binds as its footer.
   */
  @NonNull
  public final TextView date;

  @NonNull
  public final TextView drawerPidText;

  @NonNull
  public final BarrageGuardMaterialButton pidCopyButton;

  @NonNull
  public final TextView versionText;

  private CardItemBinding3(@NonNull ConstraintLayout root, @NonNull BarrageGuardMaterialButton button,
      @NonNull View divider, @NonNull ImageView icon, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull TextView description, @NonNull TextView amount,
      @NonNull TextView date, @NonNull TextView drawerPidText,
      @NonNull BarrageGuardMaterialButton pidCopyButton, @NonNull TextView versionText) {
    this.root = root;
    this.button = button;
    this.divider = divider;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.description = description;
    this.amount = amount;
    this.date = date;
    this.drawerPidText = drawerPidText;
    this.pidCopyButton = pidCopyButton;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must itself be the layout's ConstraintLayout root, since the return statement casts
   * it; a view of another type throws ClassCastException only after all eleven lookups succeed.
   */
  @NonNull
  public static CardItemBinding3 bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; the error below names that id.
    int id;
    missingId: {
      id = ResourceIds.cardItemButton;
      BarrageGuardMaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // ResourceIds.divider and ResourceIds.icon are shared with ImageTextBinding3, which also
      // looks them up as its first two steps.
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

      id = ResourceIds.cardItemTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.cardItemSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIds.cardItemDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ResourceIds.valueText;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = ResourceIds.bottomText;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The last three lookups follow the same pattern; a missing pid copy button, for example,
      // leaves id set to ResourceIds.pidCopyButton, and that is the name reported.
      id = ResourceIds.drawerPidText;
      TextView drawerPidText = ViewBindings.findChildViewById(rootView, id);
      if (drawerPidText == null) {
        break missingId;
      }
      id = ResourceIds.pidCopyButton;
      BarrageGuardMaterialButton pidCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (pidCopyButton == null) {
        break missingId;
      }
      id = ResourceIds.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      return new CardItemBinding3((ConstraintLayout) rootView, button, divider, icon, title,
          subtitle, description, amount, date, drawerPidText, pidCopyButton, versionText);
    }
    // Runs only after a break; the message is the fixed prefix joined to the resource name of the
    // id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
