/*
 * Collects nineteen views of a detail panel, mixing titled text, an icon, a divider, and six
 * BarrageGuardMaterialButton instances. That includes copy, connect and member registration
 * buttons. bind resolves each ID below the given root in a fixed order and casts the result to the
 * field's declared type. It throws on the first view that is absent, naming its resource.
 * Otherwise it wraps the root, cast to ConstraintLayout, with all references filled. The private
 * constructor keeps bind the only source of instances.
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

public final class DetailPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BarrageGuardMaterialButton actionButton;

  /**
   * Plain View, so any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final BarrageGuardMaterialButton secondaryButton;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final BarrageGuardMaterialButton thirdButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView versionText;

  /**
   * Holds the text view found under ResourceIds.pidText; it is next to pidCopyButton in the lookup
   * order only by position, with no link made here.
   */
  @NonNull
  public final TextView pidText;

  @NonNull
  public final TextView accountDescription;

  @NonNull
  public final TextView cardlessLabel;

  @NonNull
  public final TextView cardlessDescription;

  @NonNull
  public final BarrageGuardMaterialButton memberRegistButton;

  @NonNull
  public final BarrageGuardMaterialButton idConnectButton;

  @NonNull
  public final BarrageGuardMaterialButton pidCopyButton;

  private DetailPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull BarrageGuardMaterialButton actionButton, @NonNull View divider,
      @NonNull TextView subtitleText, @NonNull BarrageGuardMaterialButton secondaryButton,
      @NonNull TextView detailText, @NonNull ImageView iconImage,
      @NonNull BarrageGuardMaterialButton thirdButton, @NonNull TextView statusText,
      @NonNull TextView amountText, @NonNull TextView noteText, @NonNull TextView versionText,
      @NonNull TextView pidText, @NonNull TextView accountDescription,
      @NonNull TextView cardlessLabel, @NonNull TextView cardlessDescription,
      @NonNull BarrageGuardMaterialButton memberRegistButton,
      @NonNull BarrageGuardMaterialButton idConnectButton,
      @NonNull BarrageGuardMaterialButton pidCopyButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.secondaryButton = secondaryButton;
    this.detailText = detailText;
    this.iconImage = iconImage;
    this.thirdButton = thirdButton;
    this.statusText = statusText;
    this.amountText = amountText;
    this.noteText = noteText;
    this.versionText = versionText;
    this.pidText = pidText;
    this.accountDescription = accountDescription;
    this.cardlessLabel = cardlessLabel;
    this.cardlessDescription = cardlessDescription;
    this.memberRegistButton = memberRegistButton;
    this.idConnectButton = idConnectButton;
    this.pidCopyButton = pidCopyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPanelBinding bind(@NonNull View rootView) {
    // One variable tracks the current lookup across all nineteen steps, so the error after the
    // block can report whichever ID was pending when the search stopped.
    int id;
    missingId: {
      // Lookups run in field order; reordering them changes which view is reported when more than
      // one is missing.
      id = ResourceIds.detailPanelTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.detailPanelActionButton;
      BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // A missing divider fails the bind just like a missing text or button; no field here is
      // optional.
      id = ResourceIds.detailPanelDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.detailPanelSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.detailPanelSecondaryButton;
      BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.detailPanelDetailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.detailPanelIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Another BarrageGuardMaterialButton; as with the other buttons, the cast on assignment
      // rejects a view of a different class.
      id = ResourceIds.detailPanelThirdButton;
      BarrageGuardMaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.detailPanelStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.detailPanelAmountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = ResourceIds.detailPanelNoteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // From here on the IDs carry no panel prefix, but they are checked and required exactly like
      // the ones above.
      id = ResourceIds.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      id = ResourceIds.pidText;
      TextView pidText = ViewBindings.findChildViewById(rootView, id);
      if (pidText == null) {
        break missingId;
      }
      id = ResourceIds.accountDescription;
      TextView accountDescription = ViewBindings.findChildViewById(rootView, id);
      if (accountDescription == null) {
        break missingId;
      }
      id = ResourceIds.cardlessLabel;
      TextView cardlessLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardlessLabel == null) {
        break missingId;
      }
      id = ResourceIds.cardlessDescription;
      TextView cardlessDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardlessDescription == null) {
        break missingId;
      }
      // Example: if versionText and this button are both absent, the search stops at versionText,
      // so only that ID appears in the message.
      id = ResourceIds.memberRegistButton;
      BarrageGuardMaterialButton memberRegistButton = ViewBindings.findChildViewById(rootView, id);
      if (memberRegistButton == null) {
        break missingId;
      }
      id = ResourceIds.idConnectButton;
      BarrageGuardMaterialButton idConnectButton = ViewBindings.findChildViewById(rootView, id);
      if (idConnectButton == null) {
        break missingId;
      }
      // Final lookup; passing it means all nineteen views exist and are of the declared types.
      id = ResourceIds.pidCopyButton;
      BarrageGuardMaterialButton pidCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (pidCopyButton == null) {
        break missingId;
      }
      // Argument order must follow the constructor; many adjacent parameters are TextView or
      // button types, so a swap would compile and misassign fields.
      return new DetailPanelBinding((ConstraintLayout) rootView, titleText, actionButton, divider,
          subtitleText, secondaryButton, detailText, iconImage, thirdButton, statusText, amountText,
          noteText, versionText, pidText, accountDescription, cardlessLabel, cardlessDescription,
          memberRegistButton, idConnectButton, pidCopyButton);
    }
    // Turns the pending ID into its package:id/name string for the NullPointerException text
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
