/*
 * Holds typed references to the sixteen views of a button panel layout that has already been
 * inflated, so callers reach them without repeated lookups. The static bind method searches
 * fifteen children of the given root by their ResourceIds constants in a fixed order. It stops at
 * the first one it cannot find and throws an exception carrying that view's resource name.
 * Otherwise it casts the root to ConstraintLayout and hands every view to the private constructor.
 * There is no inflate method here, so the caller creates the view tree and passes in its root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class ButtonPanelBinding implements ViewBinding {
  /**
   * This is the same view that bind received, after the ConstraintLayout cast, and getRoot returns
   * it unchanged.
   */
  private final ConstraintLayout rootView;

  public final BarrageGuardMaterialButton actionButton1;

  public final BarrageGuardMaterialButton actionButton2;

  public final BarrageGuardMaterialButton actionButton3;

  /**
   * Group and Space are looked up by id exactly like the ordinary views, so a layout lacking them
   * fails bind just the same.
   */
  public final Group firstGroup;

  public final TextView firstText;

  public final BarrageGuardMaterialButton firstButton;

  public final ImageView image;

  public final TextView primaryText;

  public final TextView secondaryText;

  public final Group secondGroup;

  public final TextView secondText;

  public final Space spacer;

  public final TextView subtitleText;

  public final TextView thirdText;

  public final TextView titleText;

  /**
   * Arguments are positional, and their order differs from the field order: spacer comes fifth.
   * Many parameters share the TextView or button type, so swapping two of them in the call from
   * bind still compiles but binds the wrong views.
   */
  private ButtonPanelBinding(ConstraintLayout rootView, BarrageGuardMaterialButton actionButton1,
      BarrageGuardMaterialButton actionButton2, BarrageGuardMaterialButton actionButton3,
      Space spacer, Group firstGroup, TextView firstText,
      BarrageGuardMaterialButton firstButton, TextView thirdText, ImageView image,
      TextView primaryText, TextView secondaryText, Group secondGroup, TextView secondText,
      TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.firstGroup = firstGroup;
    this.firstText = firstText;
    this.firstButton = firstButton;
    this.image = image;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.secondGroup = secondGroup;
    this.secondText = secondText;
    this.spacer = spacer;
    this.subtitleText = subtitleText;
    this.thirdText = thirdText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    // Each step assigns id before searching, so after a break, id still holds the id that failed.
    // Reaching the return means all fifteen lookups succeeded.
    missingId: {
      id = ResourceIds.panelSpacer;
      // findChildViewById searches below rootView, not rootView itself, and returns null on no
      // match instead of throwing. A root that is not a ViewGroup therefore fails on this first
      // lookup.
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = ResourceIds.panelFirstGroup;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = ResourceIds.panelFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.panelSecondGroup;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = ResourceIds.panelSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.panelFirstButton;
      BarrageGuardMaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.panelThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.panelImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.panelPrimaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds.panelSecondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ResourceIds.panelTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.panelSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.panelActionButton1;
      BarrageGuardMaterialButton actionButton1 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton1 == null) {
        break missingId;
      }

      id = ResourceIds.panelActionButton2;
      BarrageGuardMaterialButton actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }

      id = ResourceIds.panelActionButton3;
      BarrageGuardMaterialButton actionButton3 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton3 == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root of another ViewGroup type that
      // holds all the ids therefore fails with ClassCastException rather than with the
      // missing-view exception.
      return new ButtonPanelBinding((ConstraintLayout) rootView, actionButton1, actionButton2,
          actionButton3, spacer, firstGroup, firstText, firstButton, thirdText,
          image, primaryText, secondaryText, secondGroup, secondText, subtitleText, titleText);
    }
    // This point is reached only through a break. It turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing spacer, the message is the fixed prefix followed by the resource name of
    // ResourceIds.panelSpacer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
