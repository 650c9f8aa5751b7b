/*
 * Holds the fourteen views of a detail card layout, including a plain View used as a divider,
 * resolved from an already inflated root. bind searches the children in its own order, starting
 * with the button and the card rather than following the fields. It throws a NullPointerException
 * carrying the resource name of the first id it cannot find. Otherwise it casts the root to
 * ConstraintLayout and builds the binding. There is no inflate method, so the layout must be
 * inflated elsewhere.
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

import com.google.android.material.card.MaterialCardView;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class DetailCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView captionText;

  public final MaterialCardView card;

  public final View divider;

  public final TextView extraText;

  public final TextView footerText;

  public final ImageView image;

  public final TextView labelText;

  public final TextView noteText;

  public final TextView priceText;

  public final BarrageGuardMaterialButton primaryButton;

  public final TextView statusText;

  public final TextView subtitleText;

  public final TextView titleText;

  public final TextView valueText;

  /**
   * Parameters run in alphabetical order of the field names, unlike the lookup order in bind. Ten
   * of them are TextView, so a misplaced text argument still compiles but binds the wrong view.
   */
  private DetailCardBinding(ConstraintLayout rootView, TextView captionText, MaterialCardView card,
      View divider, TextView extraText, TextView footerText, ImageView image, TextView labelText,
      TextView noteText, TextView priceText, BarrageGuardMaterialButton primaryButton,
      TextView statusText, TextView subtitleText, TextView titleText, TextView valueText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.card = card;
    this.divider = divider;
    this.extraText = extraText;
    this.footerText = footerText;
    this.image = image;
    this.labelText = labelText;
    this.noteText = noteText;
    this.priceText = priceText;
    this.primaryButton = primaryButton;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCardBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.detailPrimaryButton;
      BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.detailCard;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The divider is typed as View, so any view class that carries ResourceIds.divider satisfies
      // this lookup. ItemRowBinding3 looks up the same constant.
      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.detailImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The text views are searched title, subtitle, label, value, price, extra, status, note,
      // caption, footer. A layout missing both noteText and footerText therefore reports noteText.
      id = ResourceIds.detailTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.detailSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.detailLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.detailValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.detailPriceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds.detailExtraText;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = ResourceIds.detailStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.detailNoteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ResourceIds.detailCaptionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ResourceIds.detailFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast runs only after all fourteen lookups succeed. A root that is not a
      // ConstraintLayout but holds every id fails here with ClassCastException.
      return new DetailCardBinding((ConstraintLayout) rootView, captionText, card, divider,
          extraText, footerText, image, labelText, noteText, priceText, primaryButton,
          statusText, subtitleText, titleText, valueText);
    }
    // This is reached only through a break, so id is never left unassigned. getResourceName turns
    // it into the name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
