/*
 * Binds the common menu screen's views with ButterKnife. The constructor looks up the list view
 * and the toolbar title and puts them on the fragment. It also attaches debounced click handlers
 * to the two header images, which call back into the fragment. unbind reverses this once, and a
 * second call throws. The base binding runs first on construction and last on unbind.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class CommonMenuContentFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CommonMenuContentFragment target;

  /**
   * Kept so unbind can detach the click listener; the fragment holds no field for this image.
   */
  private View backToSideMenuView;

  private View backToTopView;

  @UiThread
  public CommonMenuContentFragment_ViewBinding(final CommonMenuContentFragment target, View source) {
    super(target, source);

    this.target = target;

    target.commonMenuListView = Utils.findRequiredViewAsType(source, R.id.common_menu_list_view, "field 'commonMenuListView'", ListView.class);
    target.commonMenuToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_menu_content_toolbar_title, "field 'commonMenuToolbarTitle'", TextView.class);
    backToSideMenuView = Utils.findRequiredView(source, R.id.common_menu_content_fragment_back_to_side_menu_img, "method 'onClickBackToSideMenu'");
    // The debouncing listener ignores clicks that come before the main thread runs its posted
    // re-enable, so a fast double tap calls onClickBackToSideMenu once.
    backToSideMenuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackToSideMenu();
      }
    });
    backToTopView = Utils.findRequiredView(source, R.id.common_menu_content_fragment_back_to_top_img, "method 'onCloseClick'");
    backToTopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CommonMenuContentFragment target = this.target;
    // A null target means unbind already ran, so the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonMenuListView = null;
    target.commonMenuToolbarTitle = null;

    backToSideMenuView.setOnClickListener(null);
    backToSideMenuView = null;
    backToTopView.setOnClickListener(null);
    backToTopView = null;

    super.unbind();
  }
}
