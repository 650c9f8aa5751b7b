/*
 * Inflates or binds a layout whose root is a ConstraintLayout and exposes eight children,
 * including a card, a scroll view and two custom buttons. The inflate overloads build the view
 * from LayoutIds.scrollCardLayout, optionally add it to a parent, then pass it to bind. bind looks
 * up every child id in order and throws a NullPointerException naming the first missing one.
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

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class ScrollCardBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final BarrageGuardMaterialButton actionButton;

  /**
   * A MaterialCardView from the Material Components library, found under the scrollCard id.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView label;

  @NonNull
  public final BarrageGuardMaterialButton secondaryButton;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView footer;

  private ScrollCardBinding2(@NonNull ConstraintLayout root, @NonNull TextView title,
      @NonNull BarrageGuardMaterialButton actionButton, @NonNull MaterialCardView card,
      @NonNull TextView label, @NonNull BarrageGuardMaterialButton secondaryButton,
      @NonNull TextView caption, @NonNull ScrollView scrollView, @NonNull TextView footer) {
    this.root = root;
    this.title = title;
    this.actionButton = actionButton;
    this.card = card;
    this.label = label;
    this.secondaryButton = secondaryButton;
    this.caption = caption;
    this.scrollView = scrollView;
    this.footer = footer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Delegates with no parent and no attachment, so the root's layout parameters are not generated
   * from any parent.
   */
  @NonNull
  public static ScrollCardBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent to build the root's
    // layout parameters without attaching it; attaching is done by hand below.
    View root = inflater.inflate(LayoutIds.scrollCardLayout, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly; addView
    // runs before bind, so the view is already in parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast on return runs after all eight lookups.
   */
  @NonNull
  public static ScrollCardBinding2 bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; the error below names that id.
    int id;
    missingId: {
      id = ResourceIds.scrollCardTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.scrollCardActionButton;
      BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.scrollCard;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ResourceIds.scrollCardLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds.scrollCardSecondaryButton;
      BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.scrollCardCaption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // ResourceIds.scrollView is the same id that ScrollLayoutBinding binds, unlike the
      // scrollCard-prefixed ids around it.
      id = ResourceIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.scrollCardFooter;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new ScrollCardBinding2((ConstraintLayout) rootView, title, actionButton, card, label,
          secondaryButton, caption, scrollView, footer);
    }
    // Reached only after a break; id then names the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
