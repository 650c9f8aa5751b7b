/*
 * Wraps the progress layout jp_bravovel_aupay_progress_for_vtkt_webview, whose only bound view is
 * its RelativeLayout root, exposed both through getRoot and as progressLayout. The inflate
 * overloads inflate that layout and pass its root to bind, which wraps it without searching for
 * any children.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayProgressForVtktWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressLayout;

  private JpBravovelAupayProgressForVtktWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayProgressForVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayProgressForVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps the value passed to
    // bind as this layout's own root.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_progress_for_vtkt_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayProgressForVtktWebviewBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException naming rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // progressLayout and rootView are the same object; a root of any other type fails this cast
    // with ClassCastException.
    RelativeLayout progressLayout = (RelativeLayout) rootView;

    return new JpBravovelAupayProgressForVtktWebviewBinding((RelativeLayout) rootView, progressLayout
        );
  }
}
