/*
 * Binds PgacTopFragment's toolbar title and menu list fields and wires four clickable views. The
 * two back images go to their own handlers, and the two fixed menu entries go to
 * onMenuTopItemClick, which receives the clicked view. Each listener view is kept in a field so
 * unbind can remove its listener after the fragment's fields are cleared. target is nulled first,
 * so a second unbind throws.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class PgacTopFragment_ViewBinding extends BaseFragment_ViewBinding {
  private jp.zenrador.myponta.presentation.fragment.PgacTopFragment target;

  private View view7f0902ba;

  private View view7f0902bb;

  private View view7f090250;

  private View view7f09024f;

  @UiThread
  public PgacTopFragment_ViewBinding(final jp.zenrador.myponta.presentation.fragment.PgacTopFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the layout has no view with that id or the view has the wrong type.
    target.pgacTopToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_pgac_top_toolbar_title, "field 'pgacTopToolbarTitle'", TextView.class);
    target.pgacListView = Utils.findRequiredViewAsType(source, R.id.pgac_menu_list, "field 'pgacListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.pgac_top_back_to_side_menu_img, "method 'onClickPgacTopBackToSideMenu'");
    view7f0902ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickPgacTopBackToSideMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.pgac_top_back_to_top_img, "method 'onClickPgacTopBackToTop'");
    view7f0902bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickPgacTopBackToTop();
      }
    });
    // Both fixed entries share one handler, which tells them apart by view id, so these ids must
    // match the cases in onMenuTopItemClick.
    view = Utils.findRequiredView(source, R.id.menu_pgac_point_manage, "method 'onMenuTopItemClick'");
    view7f090250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onMenuTopItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_pgac_inquiry, "method 'onMenuTopItemClick'");
    view7f09024f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onMenuTopItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    jp.zenrador.myponta.presentation.fragment.PgacTopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pgacTopToolbarTitle = null;
    target.pgacListView = null;

    // Listeners are removed through the kept references, because the fragment has no fields for
    // these four views.
    view7f0902ba.setOnClickListener(null);
    view7f0902ba = null;
    view7f0902bb.setOnClickListener(null);
    view7f0902bb = null;
    view7f090250.setOnClickListener(null);
    view7f090250 = null;
    view7f09024f.setOnClickListener(null);
    view7f09024f = null;

    // The base binding is released last.
    super.unbind();
  }
}
