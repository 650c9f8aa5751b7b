/*
 * Holds typed references to the child views of a ConstraintLayout-rooted ad layout: an ad image,
 * an icon, body text, a call-to-action button, a RecyclerView and three NestedScrollViews.
 * Instances come only from the static bind. It looks up each child id under the given root, stops
 * at the first one that is missing and throws a NullPointerException naming it. Otherwise it casts
 * the root and passes every view to the private constructor, and getRoot later returns that same
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

public final class AdListBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KoruliAdImageView adImage;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final BarrageGuardMaterialButton ctaButton;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Filled from ResourceIds.scroll rather than an id named after this field, so changing the
   * scroll id in the layout changes what this field holds.
   */
  @NonNull
  public final NestedScrollView navigation;

  @NonNull
  public final NestedScrollView outerScroll;

  @NonNull
  public final NestedScrollView innerScroll;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null.
   */
  private AdListBinding2(@NonNull ConstraintLayout rootView, @NonNull KoruliAdImageView adImage,
      @NonNull ImageView adIcon, @NonNull TextView bodyText,
      @NonNull BarrageGuardMaterialButton ctaButton, @NonNull RecyclerView itemList,
      @NonNull NestedScrollView navigation, @NonNull NestedScrollView outerScroll,
      @NonNull NestedScrollView innerScroll) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.adIcon = adIcon;
    this.bodyText = bodyText;
    this.ctaButton = ctaButton;
    this.itemList = itemList;
    this.navigation = navigation;
    this.outerScroll = outerScroll;
    this.innerScroll = innerScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdListBinding2 bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, the code below the block still knows which id
    // failed.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below it; the block exits
    // normally only through its return, so reaching the throw always means a view was absent.
    missingId: {
      id = ResourceIds.ad_image;
      KoruliAdImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      // Lookups run in this order, not in field order, and stop at the first null: if ad_icon and
      // cta_button are both absent, only ad_icon is reported.
      id = ResourceIds.ad_icon;
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = ResourceIds.cta_button;
      BarrageGuardMaterialButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = ResourceIds.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ResourceIds.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ResourceIds.scroll;
      NestedScrollView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = ResourceIds.outer_scroll;
      NestedScrollView outerScroll = ViewBindings.findChildViewById(rootView, id);
      if (outerScroll == null) {
        break missingId;
      }

      id = ResourceIds.inner_scroll;
      NestedScrollView innerScroll = ViewBindings.findChildViewById(rootView, id);
      if (innerScroll == null) {
        break missingId;
      }
      // The cast runs only after every lookup succeeds, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException rather than with the missing-view message.
      return new AdListBinding2((ConstraintLayout) rootView, adImage, adIcon, bodyText, ctaButton,
          itemList, navigation, outerScroll, innerScroll);
    }
    // getResourceName turns the int id into its full package:type/entry name; for example, a
    // missing body_text yields a name ending in id/body_text, which concat then appends to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
