/*
 * Binds a card list row that extends the card layout's views with a badge image and three
 * LinearLayout sections, ten views in all. The card, icon, title, both buttons and footer are
 * looked up with the same cardItem IDs that CardItemBinding2 uses. The badge and the three
 * sections use their own IDs. inflate creates the layout and hands it to bind, which checks every
 * view in declaration order and throws on the first one absent. The constructor is private, so any
 * instance has all eleven references set.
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

import com.google.android.material.card.MaterialCardView;

import app.res.ColorIds;
import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class CardListItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final BarrageGuardMaterialButton primaryButton;

  @NonNull
  public final BarrageGuardMaterialButton secondaryButton;

  /**
   * The three sections are found by ID only; nothing here touches their children.
   */
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView footerText;

  private CardListItemBinding2(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull ImageView badgeImage,
      @NonNull BarrageGuardMaterialButton primaryButton,
      @NonNull BarrageGuardMaterialButton secondaryButton, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.badgeImage = badgeImage;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Leaves attaching to the caller; the root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ColorIds.colorLowerO, parent, false);
    // Calls addView itself rather than letting the inflater attach, so the returned root is the
    // row and not the parent; parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListItemBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Shares this ID with CardItemBinding2, so one layout can satisfy both lookups for these
      // shared views.
      id = ResourceIds.cardItemCardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.cardItemIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.cardItemTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Example: in a layout that has all the cardItem views but no badge, the first four lookups
      // run, this one breaks, and the error names the badge ID.
      id = ResourceIds.cardListItemBadgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds.cardItemPrimaryButton;
      BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.cardItemSecondaryButton;
      BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // Each section is found through the root's direct children, so one nested anywhere below the
      // root still matches.
      id = ResourceIds.cardListItemFirstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.cardListItemSecondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ResourceIds.cardListItemThirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ResourceIds.cardItemFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; a swap between two LinearLayouts
      // or two buttons compiles and silently mislabels the fields.
      return new CardListItemBinding2((ConstraintLayout) rootView, cardView, iconImage, titleText,
          badgeImage, primaryButton, secondaryButton, firstLayout, secondLayout, thirdLayout,
          footerText);
    }
    // id still holds whichever of the ten lookups broke, so the message names exactly one missing
    // view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
