/*
 * Binds a screen holding a RecyclerView and a NestedScrollView, both required. bind looks them up
 * under the root in that order and throws on the first one missing. Otherwise it wraps the root,
 * which must be a ConstraintLayout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  private ListScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first; a layout missing both views is reported as missing the RecyclerView.
      id = ResourceIds.listScreenRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.listScreenScrollView;
      // Found anywhere below the root, so it need not be a direct child.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Cast fails with ClassCastException if the inflated root is another layout type.
      return new ListScreenBinding((ConstraintLayout) rootView, recyclerView, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
