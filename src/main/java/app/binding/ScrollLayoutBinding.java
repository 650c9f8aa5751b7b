/*
 * Inflates or binds a layout from LayoutIds.scrollContentLayout with a ConstraintLayout root and
 * eleven children: two inner ConstraintLayouts, an icon, a custom button, a scroll view, four text
 * views and two separators. The inflate path builds the tree, optionally attaches it, and hands it
 * to bind. bind looks up each id in field order and either returns the binding or throws a
 * NullPointerException with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Each field is final and set once in the private constructor, so a binding can only come from
 * bind or the inflate overloads.
 */
public final class ScrollLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * contentLayout and sectionLayout are children found by id, separate from the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final BarrageGuardMaterialButton button;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView badgeText;

  /**
   * Both separators have their own scrollLayout ids, unlike FormInputBinding, which binds its
   * lower separator from the general separator id.
   */
  @NonNull
  public final View separatorTop;

  @NonNull
  public final View separatorBottom;

  private ScrollLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView icon,
      @NonNull BarrageGuardMaterialButton button, @NonNull ScrollView scrollView,
      @NonNull ConstraintLayout sectionLayout, @NonNull TextView titleText,
      @NonNull TextView bodyText, @NonNull TextView labelText, @NonNull TextView badgeText,
      @NonNull View separatorTop, @NonNull View separatorBottom) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.button = button;
    this.scrollView = scrollView;
    this.sectionLayout = sectionLayout;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.labelText = labelText;
    this.badgeText = badgeText;
    this.separatorTop = separatorTop;
    this.separatorBottom = separatorBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Delegates with a null parent and no attachment, so the caller is left to place the returned
   * root.
   */
  @NonNull
  public static ScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true; passing parent here only
    // supplies layout parameters, and the addView below does the attaching.
    View root = inflater.inflate(LayoutIds.scrollContentLayout, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView; the root is
    // added before bind, so a failed bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because the return statement casts it once every lookup
   * has passed.
   */
  @NonNull
  public static ScrollLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; the error below names that id.
    int id;
    missingId: {
      id = ResourceIds.scrollLayoutContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.scrollLayoutIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.scrollLayoutButton;
      BarrageGuardMaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // ResourceIds.scrollView is shared with ScrollCardBinding2; the other ids here carry the
      // scrollLayout prefix.
      id = ResourceIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.scrollLayoutSection;
      ConstraintLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = ResourceIds.scrollLayoutTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.scrollLayoutBody;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ResourceIds.scrollLayoutLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.scrollLayoutBadge;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = ResourceIds.scrollLayoutSeparatorTop;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      id = ResourceIds.scrollLayoutSeparatorBottom;
      View separatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottom == null) {
        break missingId;
      }

      return new ScrollLayoutBinding((ConstraintLayout) rootView, contentLayout, icon, button,
          scrollView, sectionLayout, titleText, bodyText, labelText, badgeText, separatorTop,
          separatorBottom);
    }
    // After a break, id is the id of the failed lookup, for example scrollLayoutBadge when only
    // the badge text is missing; its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
