/*
 * Binds a SettingMenuFragment to its settings menu. The menu has a notification-off banner,
 * notification, location and member-info rows, four document links and two navigation images. Some
 * views become fragment fields, some only get a debounced click handler, and two become both field
 * and handler. The binder keeps one View reference for each of the ten listeners it attaches.
 * unbind clears the six fragment fields, detaches the ten listeners and then calls the base class.
 * The constructor must run on the UI thread, and unbind is allowed to run once.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class SettingMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SettingMenuFragment target;

  private View notificationOffClickView;

  private View notificationLayoutView;

  private View locationLayoutView;

  private View memberInfoChangeLayoutView;

  private View appTermsView;

  private View pontaTermsView;

  private View privacyPolicyView;

  private View openSourceLicenseView;

  private View backToSideMenuView;

  private View backToTopView;

  @UiThread
  public SettingMenuFragment_ViewBinding(final SettingMenuFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // This view is both the notificationOffView field and the target for
    // onClickApplicationSetting, so one lookup feeds both and castView checks that it is a
    // FrameLayout.
    view = Utils.findRequiredView(source, R.id.setting_menu_notification_off_view, "field 'notificationOffView' and method 'onClickApplicationSetting'");
    target.notificationOffView = Utils.castView(view, R.id.setting_menu_notification_off_view, "field 'notificationOffView'", FrameLayout.class);
    notificationOffClickView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApplicationSetting();
      }
    });
    // The banner's text is bound as a field only, so a tap on the text falls through to whatever
    // the banner's click handling does.
    target.notificationOffMessage = Utils.findRequiredViewAsType(source, R.id.setting_menu_notification_off_text, "field 'notificationOffMessage'", TextView.class);
    // The notification row is kept as a LinearLayout field and also routes taps to
    // onClickNotificationSetting.
    view = Utils.findRequiredView(source, R.id.item_setting_notification_layout, "field 'notificationLayout' and method 'onClickNotificationSetting'");
    target.notificationLayout = Utils.castView(view, R.id.item_setting_notification_layout, "field 'notificationLayout'", LinearLayout.class);
    notificationLayoutView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNotificationSetting();
      }
    });
    // findRequiredView returns an untyped View, so border1 needs no cast. A missing id still
    // throws at bind time.
    target.border1 = Utils.findRequiredView(source, R.id.setting_menu_border_1, "field 'border1'");
    // The location and member-info rows keep their text views as fields, while their layouts below
    // get only click listeners.
    target.locationPermissionTextView = Utils.findRequiredViewAsType(source, R.id.item_setting_location_permission_text_view, "field 'locationPermissionTextView'", TextView.class);
    target.memberInformationText = Utils.findRequiredViewAsType(source, R.id.item_setting_member_information_change_text, "field 'memberInformationText'", TextView.class);
    // Only the listener is wired here. The row layout itself is not stored on the fragment, so its
    // reference lives only on the binder.
    view = Utils.findRequiredView(source, R.id.item_setting_location_layout, "method 'onClickLocationSetting'");
    locationLayoutView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLocationSetting();
      }
    });
    // The method name onClickMemberInfomationChange must match the fragment exactly as spelled, or
    // this will not compile.
    view = Utils.findRequiredView(source, R.id.item_setting_member_information_change_layout, "method 'onClickMemberInfomationChange'");
    memberInfoChangeLayoutView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMemberInfomationChange();
      }
    });
    // Each of the four document links that follow calls its own fragment method and is kept on the
    // binder only for unbind.
    view = Utils.findRequiredView(source, R.id.item_setting_menu_app_terms, "method 'onClickAppTerms'");
    appTermsView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAppTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_setting_menu_ponta_terms, "method 'onClickPontaTerms'");
    pontaTermsView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPontaTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_setting_menu_privacy_policy, "method 'onClickPrivacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_setting_menu_open_source_license, "method 'onClickOpenSourceLicense'");
    openSourceLicenseView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpenSourceLicense();
      }
    });
    // Two navigation images: this one calls onClickBackToSideMenu, and the next one, the
    // back-to-top image, calls onCloseClick.
    view = Utils.findRequiredView(source, R.id.setting_menu_back_to_side_menu_img, "method 'onClickBackToSideMenu'");
    backToSideMenuView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackToSideMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_menu_back_to_top_img, "method 'onCloseClick'");
    backToTopView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingMenuFragment target = this.target;
    // A second unbind throws instead of detaching listeners from views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Exactly the six views assigned as fragment fields in the constructor are cleared here.
    // Listener-only views were never stored on the fragment.
    target.notificationOffView = null;
    target.notificationOffMessage = null;
    target.notificationLayout = null;
    target.border1 = null;
    target.locationPermissionTextView = null;
    target.memberInformationText = null;

    // The ten listeners are detached in the same order they were attached, each before its
    // reference is dropped, so the views stop holding the fragment.
    notificationOffClickView.setOnClickListener(null);
    notificationOffClickView = null;
    notificationLayoutView.setOnClickListener(null);
    notificationLayoutView = null;
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
    memberInfoChangeLayoutView.setOnClickListener(null);
    memberInfoChangeLayoutView = null;
    appTermsView.setOnClickListener(null);
    appTermsView = null;
    pontaTermsView.setOnClickListener(null);
    pontaTermsView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    openSourceLicenseView.setOnClickListener(null);
    openSourceLicenseView = null;
    backToSideMenuView.setOnClickListener(null);
    backToSideMenuView = null;
    backToTopView.setOnClickListener(null);
    backToTopView = null;

    // The base class clears its own bindings only after this subclass is fully released.
    super.unbind();
  }
}
