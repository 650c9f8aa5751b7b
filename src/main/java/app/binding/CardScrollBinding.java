/*
 * Wraps a layout that holds two cards, an image, a scroll view and one action button. The binding
 * is obtained either by inflating the layout or by binding an existing root. Both inflate
 * overloads end in bind, which finds the five children by id in a fixed order. It throws with the
 * resource name of the first missing view, or otherwise builds the binding around the root cast to
 * ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.card.MaterialCardView;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class CardScrollBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final BarrageGuardMaterialButton actionButton;

  public final MaterialCardView firstCard;

  public final ImageView image;

  public final MaterialCardView secondCard;

  public final ScrollView scrollView;

  private CardScrollBinding(ConstraintLayout rootView, BarrageGuardMaterialButton actionButton,
      MaterialCardView firstCard, ImageView image, MaterialCardView secondCard,
      ScrollView scrollView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstCard = firstCard;
    this.image = image;
    this.secondCard = secondCard;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root receives no layout params derived from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the flag says, so the returned view is the layout root, which
    // bind needs to search and cast.
    View root = inflater.inflate(LayoutIds.cardScroll, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardScrollBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      // firstCard is found through the ResourceIds.card constant, the same one ScrollCardBinding3
      // uses for its card. scrollView is found below through ResourceIds.scrollView, which is also
      // shared with that binding.
      id = ResourceIds.card;
      MaterialCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = ResourceIds.cardScrollSecondCard;
      MaterialCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = ResourceIds.cardScrollImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.cardScrollActionButton;
      BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed. A root of another ViewGroup type
      // that holds every id therefore fails with ClassCastException rather than with the
      // missing-view exception.
      return new CardScrollBinding((ConstraintLayout) rootView, actionButton, firstCard, image,
          secondCard, scrollView);
    }
    // id still holds the lookup that failed. For example, a root without the image yields the name
    // of ResourceIds.cardScrollImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
