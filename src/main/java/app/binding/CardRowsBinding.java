/*
 * Binds a ConstraintLayout-rooted card layout to typed fields: a MaterialCardView, three
 * LinearLayout rows, two icons, two texts and two buttons. The inflate overloads build the layout
 * from LayoutIds.card_rows and then call bind, so both routes end in the same lookups. bind checks
 * each child in turn and throws naming the first missing one. Otherwise it builds the binding
 * around the cast root, which getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.card.MaterialCardView;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class CardRowsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final MaterialCardView cleanCard2;

  @NonNull
  public final LinearLayout cleanRow1;

  @NonNull
  public final LinearLayout cleanRow2;

  @NonNull
  public final LinearLayout cleanRow3;

  @NonNull
  public final TextView footerNote;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final BarrageGuardMaterialButton primaryButton;

  @NonNull
  public final BarrageGuardMaterialButton secondaryButton;

  @NonNull
  public final TextView titleText;

  /**
   * Private; every argument comes from bind after its own null check.
   */
  private CardRowsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevronIcon,
      @NonNull MaterialCardView cleanCard2, @NonNull LinearLayout cleanRow1,
      @NonNull LinearLayout cleanRow2, @NonNull LinearLayout cleanRow3,
      @NonNull TextView footerNote, @NonNull ImageView iconImage,
      @NonNull BarrageGuardMaterialButton primaryButton,
      @NonNull BarrageGuardMaterialButton secondaryButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.chevronIcon = chevronIcon;
    this.cleanCard2 = cleanCard2;
    this.cleanRow1 = cleanRow1;
    this.cleanRow2 = cleanRow2;
    this.cleanRow3 = cleanRow3;
    this.footerNote = footerNote;
    this.iconImage = iconImage;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root is not added to any container and the
   * layout_ attributes on its root element get no parent to apply to.
   */
  @NonNull
  public static CardRowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, because parent.addView is called
   * on it directly.
   */
  @NonNull
  public static CardRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching. With true, LayoutInflater would return the
    // parent instead of the inflated root, and bind needs the root. The parent is still passed so
    // that layout params are generated for the root.
    View root = inflater.inflate(LayoutIds.card_rows, parent, false);
    if (attachToParent) {
      // Adding the view after inflation has the same end result as inflating attached, while
      // keeping the inflated root for bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRowsBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so the throw after the block can name the view that was
    // missing.
    int id;
    // A failed lookup breaks out of this labeled block; the only normal way out is the return at
    // its end.
    missingId: {
      // Lookups begin with clean_card2 even though the constructor takes chevronIcon first. The
      // error always names the earliest missing view in this lookup order.
      id = ResourceIds.clean_card2;
      MaterialCardView cleanCard2 = ViewBindings.findChildViewById(rootView, id);
      if (cleanCard2 == null) {
        break missingId;
      }

      id = ResourceIds.chevron_icon;
      ImageView chevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      id = ResourceIds.footer_note;
      TextView footerNote = ViewBindings.findChildViewById(rootView, id);
      if (footerNote == null) {
        break missingId;
      }

      id = ResourceIds.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.primary_button;
      BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.secondary_button;
      BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The three rows are checked one after another, so a layout that lacks rows 2 and 3 reports
      // only clean_row2.
      id = ResourceIds.clean_row1;
      LinearLayout cleanRow1 = ViewBindings.findChildViewById(rootView, id);
      if (cleanRow1 == null) {
        break missingId;
      }

      id = ResourceIds.clean_row2;
      LinearLayout cleanRow2 = ViewBindings.findChildViewById(rootView, id);
      if (cleanRow2 == null) {
        break missingId;
      }

      id = ResourceIds.clean_row3;
      LinearLayout cleanRow3 = ViewBindings.findChildViewById(rootView, id);
      if (cleanRow3 == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a root of the wrong type fails here with
      // a ClassCastException instead of the missing-view message.
      return new CardRowsBinding((ConstraintLayout) rootView, chevronIcon, cleanCard2, cleanRow1,
          cleanRow2, cleanRow3, footerNote, iconImage, primaryButton, secondaryButton, titleText);
    }
    // Builds the message from the full resource name of the failing id, such as one ending in
    // id/title_text when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
