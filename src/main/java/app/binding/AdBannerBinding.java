/*
 * Holds direct references to the fifteen child views of one banner layout whose root is a
 * ConstraintLayout, so callers can use them without repeated lookups. The static bind method is
 * the only way to build an instance. It finds each child by id in a fixed order and stops at the
 * first one that is absent, reporting that view's resource name in a NullPointerException. The
 * root is cast and the private constructor called only when all fifteen are found, so every public
 * field of a finished binding refers to a view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

public final class AdBannerBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it holds the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView countText;

  /**
   * Typed with the app's own button class, so the view under this id must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BarrageGuardMaterialButton actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final KoruliAdImageView adImageFirst;

  @NonNull
  public final KoruliAdImageView adImageSecond;

  @NonNull
  public final KoruliAdImageView adImageThird;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores them.
   */
  private AdBannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull TextView priceText, @NonNull TextView pointsText,
      @NonNull TextView dateText, @NonNull TextView countText,
      @NonNull BarrageGuardMaterialButton actionButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView messageText, @NonNull View dividerTop, @NonNull View dividerBottom,
      @NonNull KoruliAdImageView adImageFirst, @NonNull KoruliAdImageView adImageSecond,
      @NonNull KoruliAdImageView adImageThird, @NonNull ConstraintLayout footerLayout) {
    this.root = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.priceText = priceText;
    this.pointsText = pointsText;
    this.dateText = dateText;
    this.countText = countText;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.adImageFirst = adImageFirst;
    this.adImageSecond = adImageSecond;
    this.adImageThird = adImageThird;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdBannerBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the view that was
    // not found.
    int id;
    // The labeled block gives all fifteen null checks one shared error path: a null result breaks
    // out to the throw below, while full success returns from inside.
    missingId: {
      id = ResourceIds.adBannerTitle;
      // findChildViewById searches the descendants of rootView but not rootView itself, and
      // returns null if rootView is not a ViewGroup.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A lookup added without first setting id would report the previous view's name when it
      // fails.
      id = ResourceIds.adBannerSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIds.adBannerPriceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds.adBannerPointsText;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = ResourceIds.adBannerDateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.adBannerCountText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.adBannerActionButton;
      BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.adBannerContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.adBannerMessageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ResourceIds.adBannerDividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ResourceIds.adBannerDividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = ResourceIds.adBannerImageFirst;
      KoruliAdImageView adImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (adImageFirst == null) {
        break missingId;
      }

      id = ResourceIds.adBannerImageSecond;
      KoruliAdImageView adImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (adImageSecond == null) {
        break missingId;
      }

      id = ResourceIds.adBannerImageThird;
      KoruliAdImageView adImageThird = ViewBindings.findChildViewById(rootView, id);
      if (adImageThird == null) {
        break missingId;
      }

      id = ResourceIds.adBannerFooterLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another class raises
      // ClassCastException rather than the missing-view message.
      return new AdBannerBinding((ConstraintLayout) rootView, title, subtitle, priceText,
          pointsText, dateText, countText, actionButton, contentLayout, messageText, dividerTop,
          dividerBottom, adImageFirst, adImageSecond, adImageThird, footerLayout);
    }
    // getResourceName gives a package:type/entry string. For example, if title is found and
    // subtitle is not, id still holds adBannerSubtitle and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
