/*
 * Wraps a layout that needs no child lookups, storing the given view as both the private root and
 * the public rootView field, so both refer to one object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final View rootView;

  private EmptyViewBinding(@NonNull View rootView) {
    this.root = rootView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // With no lookups, null input is the only failure, reported with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyViewBinding(rootView);
  }
}
