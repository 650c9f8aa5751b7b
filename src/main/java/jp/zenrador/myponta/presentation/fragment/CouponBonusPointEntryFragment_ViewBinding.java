/*
 * Binds the bonus point entry coupon screen's views with ButterKnife. These are text and image
 * views for the coupon details, an accordion section with open and close images, and the
 * single-entry and group-entry layouts. The open and close images are both fields and click
 * targets, each routed through a debounced listener to the fragment. unbind nulls every field and
 * detaches both listeners, then runs the base unbind; it throws if called a second time.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CircleIconView;

public class CouponBonusPointEntryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CouponBonusPointEntryFragment target;

  /**
   * The open image's view, kept so unbind can remove its listener; the same object also fills
   * target.accordionOpen.
   */
  private View accordionOpenView;

  private View accordionCloseView;

  @UiThread
  public CouponBonusPointEntryFragment_ViewBinding(final CouponBonusPointEntryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.pointTypeView = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_type, "field 'pointTypeView'", TextView.class);
    target.circleIconView = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_circle_icon, "field 'circleIconView'", CircleIconView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_logo, "field 'logoView'", ImageView.class);
    target.listSentence = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_list_sentence, "field 'listSentence'", TextView.class);
    target.couponImage = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_image, "field 'couponImage'", ImageView.class);
    target.couponDate = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_date, "field 'couponDate'", TextView.class);
    target.entryText = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_text_view, "field 'entryText'", TextView.class);
    // The view is looked up once and then cast for the field, so the field and the click target
    // are the same ImageView. The description names both uses and appears in the error if the id
    // is missing.
    accordionOpenView = Utils.findRequiredView(source, R.id.coupon_bonus_point_entry_accordion_open, "field 'accordionOpen' and method 'onClickAccordionOpen'");
    // castView throws if the view found is not an ImageView.
    target.accordionOpen = Utils.castView(accordionOpenView, R.id.coupon_bonus_point_entry_accordion_open, "field 'accordionOpen'", ImageView.class);
    // The debouncing listener drops taps that come before the main thread runs its posted
    // re-enable, so a quick double tap calls onClickAccordionOpen once.
    accordionOpenView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAccordionOpen();
      }
    });
    // Same pattern as the open image: one lookup, cast into accordionClose, and a debounced click
    // to onClickAccordionClose.
    accordionCloseView = Utils.findRequiredView(source, R.id.coupon_bonus_point_entry_accordion_close, "field 'accordionClose' and method 'onClickAccordionClose'");
    target.accordionClose = Utils.castView(accordionCloseView, R.id.coupon_bonus_point_entry_accordion_close, "field 'accordionClose'", ImageView.class);
    accordionCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAccordionClose();
      }
    });
    // The remaining views are fields only, with no click handling.
    target.accordionView = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_accordion, "field 'accordionView'", LinearLayout.class);
    target.couponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_title, "field 'couponTitle'", TextView.class);
    target.couponExplain = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_explain, "field 'couponExplain'", TextView.class);
    target.couponNotice = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_notice, "field 'couponNotice'", TextView.class);
    target.entrySingle = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_single, "field 'entrySingle'", RelativeLayout.class);
    target.singleTitle = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_single_title, "field 'singleTitle'", TextView.class);
    target.singleNotice = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_single_notice, "field 'singleNotice'", TextView.class);
    target.singleButton = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_single_button, "field 'singleButton'", Button.class);
    target.entryGroup = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_group, "field 'entryGroup'", LinearLayout.class);
    target.groupLinear = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_entry_group_linear, "field 'groupLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CouponBonusPointEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the exception above instead of touching
    // views that were already nulled.
    this.target = null;

    target.pointTypeView = null;
    target.circleIconView = null;
    target.logoView = null;
    target.listSentence = null;
    target.couponImage = null;
    target.couponDate = null;
    target.entryText = null;
    target.accordionOpen = null;
    target.accordionClose = null;
    target.accordionView = null;
    target.couponTitle = null;
    target.couponExplain = null;
    target.couponNotice = null;
    target.entrySingle = null;
    target.singleTitle = null;
    target.singleNotice = null;
    target.singleButton = null;
    target.entryGroup = null;
    target.groupLinear = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment captured in
    // the constructor.
    accordionOpenView.setOnClickListener(null);
    accordionOpenView = null;
    accordionCloseView.setOnClickListener(null);
    accordionCloseView = null;

    super.unbind();
  }
}
