/*
 * Binds a ConstraintLayout-rooted row to typed fields: an icon, a thumbnail, a
 * MaxLinesCustomTextView and two separator views. bind finds each child under the root, stops at
 * the first missing one and throws naming it. Otherwise it builds the binding around the cast
 * root, which getRoot returns.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.MaxLinesCustomTextView;

public final class MaxLinesTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final MaxLinesCustomTextView maxLinesText;

  @NonNull
  public final View separatorBottom;

  @NonNull
  public final View separatorTop;

  @NonNull
  public final ImageView thumbnailView;

  /**
   * Takes its views in the same order bind looks them up, and only bind calls it.
   */
  private MaxLinesTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull View separatorTop, @NonNull ImageView thumbnailView,
      @NonNull MaxLinesCustomTextView maxLinesText, @NonNull View separatorBottom) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.separatorTop = separatorTop;
    this.thumbnailView = thumbnailView;
    this.maxLinesText = maxLinesText;
    this.separatorBottom = separatorBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaxLinesTextBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the throw after the block can name it.
    int id;
    missingId: {
      id = ResourceIds.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // separator_top is also used by ImageLabelBinding; each bind call searches only under the
      // root it is given.
      id = ResourceIds.separator_top;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      id = ResourceIds.thumbnail_view;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      // The result of findChildViewById is assigned to MaxLinesCustomTextView, so a view of
      // another class under max_lines_text fails here with a ClassCastException rather than the
      // missing-view message.
      id = ResourceIds.max_lines_text;
      MaxLinesCustomTextView maxLinesText = ViewBindings.findChildViewById(rootView, id);
      if (maxLinesText == null) {
        break missingId;
      }

      id = ResourceIds.separator_bottom;
      View separatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottom == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass, so a root that is not a
      // ConstraintLayout fails here.
      return new MaxLinesTextBinding((ConstraintLayout) rootView, iconView, separatorTop,
          thumbnailView, maxLinesText, separatorBottom);
    }
    // Builds the message from the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
