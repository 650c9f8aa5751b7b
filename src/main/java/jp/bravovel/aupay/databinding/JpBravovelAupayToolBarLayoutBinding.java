/*
 * Binds a toolbar layout with an AppBarLayout root and one required PayToolBar child. It has the
 * same structure as JpBravovelAupayReadConfirmToolBarLayoutBinding but inflates a different layout
 * resource. inflate creates the tree, and bind finds the toolbar, throwing NullPointerException
 * with its resource name if it is absent.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.PayToolBar;

public final class JpBravovelAupayToolBarLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final PayToolBar toolbar;

  private JpBravovelAupayToolBarLayoutBinding(@NonNull AppBarLayout rootView,
      @NonNull PayToolBar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws NullPointerException at parent.addView; with
   * false, parent only supplies layout parameters.
   */
  @NonNull
  public static JpBravovelAupayToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_tool_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayToolBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, so only a missing toolbar reaches the exception
    // below, with id still set to R.id.toolbar.
    missingId: {
      id = R.id.toolbar;
      PayToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not an AppBarLayout.
      return new JpBravovelAupayToolBarLayoutBinding((AppBarLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
