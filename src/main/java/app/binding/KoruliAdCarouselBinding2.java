/*
 * Wraps a layout whose root is itself a KoruliAdCarouselView, with no child lookups. bind checks
 * for null, then casts rootView, throwing ClassCastException for any other view type, so getRoot
 * returns the same view that was passed in.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.presentation.view.KoruliAdCarouselView;

public final class KoruliAdCarouselBinding2 implements ViewBinding {
  @NonNull
  private final KoruliAdCarouselView rootView;

  private KoruliAdCarouselBinding2(@NonNull KoruliAdCarouselView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public KoruliAdCarouselView getRoot() {
    return rootView;
  }

  @NonNull
  public static KoruliAdCarouselBinding2 bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KoruliAdCarouselBinding2((KoruliAdCarouselView) rootView);
  }
}
