/*
 * Wraps a scrolling card layout with a title, a subtitle, a footer and two buttons, by either
 * inflating it or binding a given root. The inflate overloads always finish in bind, which
 * searches seven children by id in a fixed order. bind throws with the resource name of the first
 * missing child, or else builds the binding around the root cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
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

public final class ScrollCardBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialCardView card;

  public final TextView footerText;

  public final BarrageGuardMaterialButton primaryButton;

  public final BarrageGuardMaterialButton secondaryButton;

  public final ScrollView scrollView;

  public final TextView subtitleText;

  public final TextView titleText;

  private ScrollCardBinding3(ConstraintLayout rootView, MaterialCardView card, TextView footerText,
      BarrageGuardMaterialButton primaryButton, BarrageGuardMaterialButton secondaryButton,
      ScrollView scrollView, TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.card = card;
    this.footerText = footerText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.scrollView = scrollView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollCardBinding3 inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollCardBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so that the returned view is the layout root, which bind
    // must receive, rather than the parent.
    View root = inflater.inflate(LayoutIds.scrollCard, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollCardBinding3 bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.scrollCardPrimaryButton;
      BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // ResourceIds.card is the same constant CardScrollBinding uses for its first card, and
      // ResourceIds.scrollView below is shared with that binding too.
      id = ResourceIds.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ResourceIds.scrollCardTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.scrollCardSecondaryButton;
      BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.scrollCardSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.scrollCardFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Arguments follow the constructor's own order of card, footerText, primary and secondary
      // button, scrollView, subtitleText, titleText. The two buttons share a type, as do the three
      // texts, so swapping either pair still compiles.
      return new ScrollCardBinding3((ConstraintLayout) rootView, card, footerText, primaryButton,
          secondaryButton, scrollView, subtitleText, titleText);
    }
    // Reached only after a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
