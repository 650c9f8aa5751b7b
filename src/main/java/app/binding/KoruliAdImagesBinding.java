/*
 * Binds a ConstraintLayout root to three KoruliAdImageView children found by top, middle and
 * bottom ids. bind looks them up in that order and throws a NullPointerException naming the first
 * missing id, or returns the binding with all three set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

public final class KoruliAdImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * The three image views are separate lookups; the binding holds them but loads nothing into
   * them.
   */
  @NonNull
  public final KoruliAdImageView adImageTop;

  @NonNull
  public final KoruliAdImageView adImageMiddle;

  @NonNull
  public final KoruliAdImageView adImageBottom;

  private KoruliAdImagesBinding(@NonNull ConstraintLayout root,
      @NonNull KoruliAdImageView adImageTop, @NonNull KoruliAdImageView adImageMiddle,
      @NonNull KoruliAdImageView adImageBottom) {
    this.root = root;
    this.adImageTop = adImageTop;
    this.adImageMiddle = adImageMiddle;
    this.adImageBottom = adImageBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a ConstraintLayout; the cast runs only after all three lookups succeed, so a
   * missing image is reported before a wrong root type.
   */
  @NonNull
  public static KoruliAdImagesBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; the error below names that id.
    int id;
    missingId: {
      id = ResourceIds.koruliAdImageTop;
      KoruliAdImageView adImageTop = ViewBindings.findChildViewById(rootView, id);
      if (adImageTop == null) {
        break missingId;
      }

      id = ResourceIds.koruliAdImageMiddle;
      KoruliAdImageView adImageMiddle = ViewBindings.findChildViewById(rootView, id);
      if (adImageMiddle == null) {
        break missingId;
      }

      id = ResourceIds.koruliAdImageBottom;
      KoruliAdImageView adImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (adImageBottom == null) {
        break missingId;
      }

      return new KoruliAdImagesBinding((ConstraintLayout) rootView, adImageTop, adImageMiddle,
          adImageBottom);
    }
    // id still holds the failed lookup, for example koruliAdImageMiddle when only the middle image
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
