/*
 * Binds a RelativeLayout root to a SwipeRefreshLayout, a RecyclerView and a nested binding for the
 * emptyState view. bind finds the refresh layout first, then the emptyState view, which it hands
 * to ScrollDetailBinding2.bind, and then the RecyclerView. Any missing ID ends in one exception
 * that names it.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class SwipeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the result of ScrollDetailBinding2.bind on the emptyState view, not the View itself.
   */
  @NonNull
  public final ScrollDetailBinding2 emptyState;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private SwipeListBinding(@NonNull RelativeLayout rootView, @NonNull ScrollDetailBinding2 emptyState,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      // Runs before the RecyclerView lookup and outside the null checks, so any exception it
      // throws leaves this method before that lookup happens.
      ScrollDetailBinding2 emptyStateBinding = ScrollDetailBinding2.bind(emptyState);

      id = ResourceIds.swipeRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order: refreshLayout was found
      // first but is passed last.
      return new SwipeListBinding((RelativeLayout) rootView, emptyStateBinding, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
