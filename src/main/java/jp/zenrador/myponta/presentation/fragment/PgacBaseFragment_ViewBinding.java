/*
 * Binds the views of the PgacBaseFragment layout to the fragment's fields and sends their clicks
 * to its handler methods, and unbind undoes this. The constructor finds each required view by id
 * inside source. Where the fragment has a field for the view, it assigns the view to it. It keeps
 * its own reference to each clickable view and installs a debouncing click listener on it. unbind
 * works only once: it clears the fragment fields, removes each listener through the kept
 * references, and then lets the base binding release its own views.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class PgacBaseFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private jp.zenrador.myponta.presentation.fragment.PgacBaseFragment target;

  /**
   * Each view that gets a click listener is also kept here. This lets unbind remove listeners even
   * from views the fragment has no field for, such as the Ponta card menu item and the two back
   * images.
   */
  private View view7f0902b0;

  private View view7f0902b1;

  private View view7f0902b4;

  private View view7f0902b2;

  private View view7f0902a6;

  private View view7f0902a7;

  @UiThread
  public PgacBaseFragment_ViewBinding(final jp.zenrador.myponta.presentation.fragment.PgacBaseFragment target, View source) {
    // super runs first, so the base binding fills the fields inherited from BaseFragment before
    // this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given type. The quoted text names the field in that error message.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.pgac_icon, "field 'iconImageView'", ImageView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.pgac_logo_web, "field 'logoImageView'", ImageView.class);
    target.pgaMessageTextView = Utils.findRequiredViewAsType(source, R.id.pgac_base_message, "field 'pgaMessageTextView'", TextView.class);
    // This view is stored in a fragment field and also wired to onMenuItemClick. The handler
    // receives the clicked view, so one method serves all four menu items and tells them apart by
    // that view.
    view = Utils.findRequiredView(source, R.id.pgac_menuAppTerms, "field 'menuAppTermsView' and method 'onMenuItemClick'");
    target.menuAppTermsView = view;
    view7f0902b0 = view;
    // The debouncing listener ignores a repeated click until the previous click has been
    // dispatched, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pgac_menuCompanyList, "field 'menuCompanyListView' and method 'onMenuItemClick'");
    target.menuCompanyListView = view;
    view7f0902b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pgac_one_phrase, "field 'menuOnePhraseView' and method 'onMenuItemClick'");
    target.menuOnePhraseView = view;
    view7f0902b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    // This menu item has no fragment field, only a listener, so after binding it can be reached
    // only through view7f0902b2.
    view = Utils.findRequiredView(source, R.id.pgac_menuPontacard, "method 'onMenuItemClick'");
    view7f0902b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    // Unlike the menu items, the two back images call handlers that take no arguments.
    view = Utils.findRequiredView(source, R.id.pgac_base_back_to_list_img, "method 'onClickPgacBaseBackToListImg'");
    view7f0902a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickPgacBaseBackToListImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.pgac_base_back_to_top_img, "method 'onClickPgacBaseBackToTopImg'");
    view7f0902a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickPgacBaseBackToTopImg();
      }
    });
  }

  @Override
  public void unbind() {
    jp.zenrador.myponta.presentation.fragment.PgacBaseFragment target = this.target;
    // On a second call target is already null, so the call throws and each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the fragment holds no views after its view hierarchy is gone.
    target.iconImageView = null;
    target.logoImageView = null;
    target.pgaMessageTextView = null;
    target.menuAppTermsView = null;
    target.menuCompanyListView = null;
    target.menuOnePhraseView = null;

    // Each listener is removed before the reference to its view is dropped, so the views no longer
    // hold listeners that capture the fragment.
    view7f0902b0.setOnClickListener(null);
    view7f0902b0 = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
    view7f0902b4.setOnClickListener(null);
    view7f0902b4 = null;
    view7f0902b2.setOnClickListener(null);
    view7f0902b2 = null;
    view7f0902a6.setOnClickListener(null);
    view7f0902a6 = null;
    view7f0902a7.setOnClickListener(null);
    view7f0902a7 = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
