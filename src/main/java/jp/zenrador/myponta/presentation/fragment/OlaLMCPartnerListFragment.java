/*
 * Builds a screen with a header, a two-column grid holding one placeholder partner item, an ad
 * image and a call-to-action button, and drives its state through CouponPresenter. onCreateView
 * wires the list and registers the fragment with the presenter. When the fragment is on top,
 * onCreateView also starts a maintenance check and sets mIsProcessingGetMaintenanceNoticeJson.
 * onResume reads that flag to show the skeleton and loading state instead of starting an access,
 * and onNotMaintenance, moveToMaintenanceNotice and onStop clear it. Barcode dialog callbacks
 * arrive through BarcodeDialogListener and are turned into screen changes or forwarded to the host
 * activity's listeners.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

import res.Ids;
import res.Layouts;
import res.Strings;

import app.common.ScreenRoute;

import app.binding.AdListBinding2;

import app.dialog.BarcodeDialog;
import app.dialog.MessageDialogFragment;

import app.listener.ScreenChangeCallback;
import app.listener.CardlessCallback;

import app.ui.item.PaddedTextItem;
import app.ui.item.NestedGridAdapter;
import app.ui.item.LmcPartnerItem;

import app.presenter.CouponPresenter;

import app.callback.AdBannerView;

import app.util.Analytics;
import app.util.ErrorCodeMapper;

public class OlaLMCPartnerListFragment extends BaseFragment
    implements AdBannerView, BarcodeDialog.BarcodeDialogListener {

  public static OlaLMCPartnerListFragment newInstance() {
    return new OlaLMCPartnerListFragment();
  }

  // ---------- Injected Fields ---------- //

  CouponPresenter mPresenter;
  /**
   * Set by OlaLMCPartnerListFragment_MembersInjector along with mPresenter; here it only logs taps
   * on the placeholder partner item.
   */
  ScreenOperationLogger mOperationLog;

  // ---------- Resources ---------- //

  private AdListBinding2 mBinding;

  // ---------- Listeners ---------- //

  private ScreenChangeCallback mGetProfileListener;
  /**
   * Both listeners are taken from the host activity in onAttach, so after a successful attach
   * neither is null.
   */
  private CardlessCallback mGpaSettingListener;

  @Override
  String getToolbarTitle() {
    return getString(Strings.ola_lmc_partner_list_title);
  }

  @Override
  int getLayoutId() {
    return Layouts.fragment_ola_lmc_partner_list;
  }

  @Override
  int isDispToolbar() {
    return View.VISIBLE;
  }

  @Override
  public void onAttach(Context context) {
    // Fails fast with a RuntimeException unless the host implements both callback interfaces; a
    // missing ScreenChangeCallback aborts before CardlessCallback is checked.
    super.onAttach(context);

    if (context instanceof ScreenChangeCallback) {
      mGetProfileListener = (ScreenChangeCallback) context;
    } else {
      throw new RuntimeException("Activityが" + "GetProfileListener" + "を実装している必要があります");
    }
    if (context instanceof CardlessCallback) {
      mGpaSettingListener = (CardlessCallback) context;
    } else {
      throw new RuntimeException("Activityが" + "GpaSettingListener" + "を実装している必要があります");
    }
  }

  // ---------- OnCreateView ---------- //

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // Binds only the subtree under the base layout's contents view, not the whole inflated view.
    mBinding = AdListBinding2.bind(view.findViewById(Ids.contents));

    final GroupAdapter mainList = new GroupieAdapter();
    mBinding.itemList.setLayoutManager(new LinearLayoutManager(mActivity));
    mBinding.itemList.setAdapter(mainList);

    final Section section = new Section();
    section.setHeader(new PaddedTextItem(getString(Strings.ola_lmc_partner_list_header), 0));

    // Partner entries live in their own adapter, wrapped by NestedGridAdapter with 2 columns, so
    // they lay out as a grid inside the single-column main list.
    GroupieAdapter partnerAdapter = new GroupieAdapter();
    partnerAdapter.add(
        LmcPartnerItem.createPlaceholder(
            (item, position) -> {
              // A tap logs a select at index 0 on the partner coupon route before asking the
              // presenter to move to the coupon tab.
              mOperationLog.logSelectWithIndex(
                  ScreenRoute.OLA_COUPON_PARTNER.getRoute(), 0, getString(Strings.ola_lmc_partner_list_coupon));
              mPresenter.moveToCouponTab();
            }));
    section.add(new NestedGridAdapter(partnerAdapter, 2));
    mainList.add(section);

    mBinding.ctaButton.setOnClickListener(v -> mPresenter.onKddiLoginRequested());

    // Registration happens before the maintenance check and app-link handling below, so the
    // fragment is in place as the target for presenter callbacks; onDestroyView undoes it with
    // onDestroy and detachAccessListener.
    mPresenter.attachContract(this);
    mPresenter.setAccessListener(this);

    setHasOptionsMenu(true);

    // Only the top fragment runs the maintenance check; while the flag is set, onResume shows the
    // skeleton and loading state rather than starting an access.
    if (checkTopFragment()) {
      mIsProcessingGetMaintenanceNoticeJson = true;
      mPresenter.startMaintenanceCheck(getClass().getSimpleName());
    }
    // savedInstanceState == null tells the presenter whether this is a fresh creation or a
    // recreation after state was saved.
    mPresenter.handleAppLink(checkTopFragment(), savedInstanceState == null, getClass().getSimpleName());
    mScreenChangeListener.onSetToolbarScrollFlag(0);

    mPresenter.resetSavedState();
    mPresenter.clearPid();

    return view;
  }

  @Override
  public void onDestroyView() {
    // Presenter work is stopped and the access listener detached before the base class tears down
    // the view.
    mPresenter.onDestroy();
    mPresenter.detachAccessListener();
    super.onDestroyView();
  }

  @Override
  public void onGpaSettingFailure() {
    // Forwards to the host activity's CardlessCallback unchanged, as does onGpaSettingObtained.
    mGpaSettingListener.onGpaSettingFailure();
  }

  @Override
  public void onGpaSettingObtained(GpaSettingJson jsonData) {
    mGpaSettingListener.onGpaSettingObtained(jsonData);
  }

  @Override
  public void onStartAccess(boolean showDialog) {
    // アクセス中フラグを立てる
    isAccessing = true;

    mScreenChangeListener.contextControlOnAccessStarted();

    // The loading dialog appears only when requested and no barcode dialog is up. Clearing
    // mErrorScreen afterwards lets a later onResume start access again.
    if (showDialog && !isBarcodeOn()) {
      showLoadingDialog();
    }

    mErrorScreen = null;
  }

  @Override
  public void onFinishAccess(boolean showLoginForm) {
    // The loading dialog is always dismissed; unlocking the host and clearing isAccessing happen
    // only while mContents is set.
    dismissLoadingDialog();

    if (mContents == null) {
      return;
    }

    // 画面ロック解除
    mScreenChangeListener.contextControlOnAccessFinished();

    isAccessing = false;
  }

  /**
   * Does nothing while the barcode dialog is up or the fragment isn't resumed. Otherwise it resets
   * the toolbar, then either reopens the barcode dialog, setting mShouldNotBackStackChanged first,
   * or re-registers the user state and sends the finish analytics.
   */
  public void onBackToLMCPartnerList() {
    if (isBarcodeOn()) {
      return;
    }
    if (!isResumed()) {
      return;
    }

    if (mScreenChangeListener != null)
      mScreenChangeListener.onToolBarSet(isDispToolbar(), getToolbarTitle(), mToolbarBackButtonListener);

    if (mShouldShowBarcode) {
      mShouldNotBackStackChanged = true;
      showBarcodeDialog();
    } else {
      mPresenter.registerUserState(getContext());
      mPresenter.sendFinishAnalytics(getClass().getSimpleName());
    }
  }

  @Override
  public void logoutToPlacard() {
    logout();
  }

  @Override
  public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType type) {
    // The pending-check flag is cleared before the base class handles the move to the maintenance
    // notice.
    mIsProcessingGetMaintenanceNoticeJson = false;

    super.moveToMaintenanceNotice(type);
  }

  @Override
  public void moveToSelectRecruitKddiLogin() {
    mScreenChangeListener.onReplaceFragment(
        SelectRecruitKddiLoginFragment.newInstance(Analytics.EventDetailType.FROM_OLACOUPON.toString()),
        true);
  }

  @Override
  public void moveToCouponTab() {
    // Clears every stored create time in the cached-coupon repository, then opens the coupon tab
    // tagged "from_partnerlist".
    FetchCachedCouponRepositoryFactory.getInstance().removeAllCreateTime();
    mScreenChangeListener.onScreenChanged(CouponTabFragment.newInstance("from_partnerlist"));
  }

  @Override
  public void onNotMaintenance() {
    mIsProcessingGetMaintenanceNoticeJson = false;
    // Recomputes mIsTopFragment. If the fragment is resumed and on top, and no dialog is the top
    // child, it reruns onResume, which now passes the cleared flag and goes on to the access
    // checks. Otherwise it finishes access and hides the skeleton.
    mIsTopFragment = checkTopFragment();
    if (isResumed() && mIsTopFragment && !isDialogTop(getChildFragmentManager().getFragments())) {
      onResume();
      return;
    }
    super.onFinishAccess(true);
    hideSkeletonScreen();
  }

  @Override
  public void onPidObtained() {
    mGetProfileListener.onPidObtained();
  }

  @Override
  public void showErrorScreen(ErrorCodeMapper.ResultCode result) {
    onError(result);
  }

  @Override
  public void showErrorTogoLeaveDialog() {
    // Single-button dialog that back and outside touches cannot dismiss; the positive button logs
    // out through the menu path.
    final MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(null,
        getResources().getString(Strings.ola_error_togo_leave_message),
        getResources().getString(Strings.ola_error_togo_leave_positive));

    dialogFragment.setPositiveListener((dialog, which) -> {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        dialog.dismiss();
        mPresenter.logoutToPlacardFromMenu(getContext());
      }
    });
    dialogFragment.setCancelable(false);
    dialogFragment.showDialog(getChildFragmentManager());
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stops the running access and clears the maintenance flag, so the next onResume doesn't show
    // the skeleton for a check that no longer runs.
    mPresenter.disposeAccess();
    mIsProcessingGetMaintenanceNoticeJson = false;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Checks run in order: with a maintenance screen shown it stops here, and with a check pending
    // it shows the skeleton and loading state.
    if (isDisplayingMaintenanceScreen) {
      return;
    }

    if (mIsProcessingGetMaintenanceNoticeJson) {
      showSkeletonScreen();
      onStartAccess(true);

      return;
    }

    // When the presenter reports true for the top fragment, onResume ends without finishing
    // access.
    if (mIsTopFragment && mPresenter.checkAccessAllowed(getClass().getSimpleName())) return;

    // Only on top, with no dialog in front and no valid target screen, does it reopen the barcode
    // or start an access. Every other case finishes access without the login form.
    if (mIsTopFragment && !isDialogTop(getChildFragmentManager().getFragments()) && !mPresenter.isTargetScreenValid()) {
      if (mShouldShowBarcode) {
        showBarcodeDialog();
      } else {
        mBinding.itemList.setFocusable(false);
        // Access starts only while no error screen is shown; onStartAccess clears mErrorScreen
        // again.
        if (mErrorScreen == null) {
          mPresenter.sendFinishAnalytics(getClass().getName());
          mPresenter.startAccess(getContext());
        }
      }
    } else {
      super.onFinishAccess(false);
    }
  }

  // ---------- BarcodeDialogListener ---------- //

  @Override
  public void onMoveToSelectRecruitKddiLoginOnBarcode() {
    mScreenChangeListener.onReplaceFragment(
        SelectRecruitKddiLoginFragment.newInstance(Analytics.EventDetailType.FROM_OLABARCODE.toString()),
        true);
  }

  @Override
  public void onMaintenanceNoticeChangeScreenOnBarcode(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
    moveToMaintenanceNotice(maintenanceType);
  }

  @Override
  public void onMoveToWebViewOnBarcode(String url) {
    mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(url));
  }

  @Override
  public void onPointObtained(String points) {
    mGetProfileListener.onPontaPointObtained(points);
  }

  @Override
  public void onErrorDismissBarcodeDialog(ErrorCodeMapper.ResultCode result) {
    // Acts only while resumed. The stop-using-points result tells the presenter a barcode is
    // wanted, and any other result drops mShouldShowBarcode so onResume won't reopen the dialog.
    // Both paths then show the error.
    if (isResumed()) {
      if (result == ErrorCodeMapper.ResultCode.OLA_GET_PROFILE_STOP_USING_POINTS )
        mPresenter.setBarcodeRequested(true);
      else
        mShouldShowBarcode = false;
      onError(result);
    }
  }

  // ---------- AdBannerView Implementation ---------- //

  @Override
  public void showBarcode() {
    showBarcodeDialog();
  }

  @Override
  public void showBarcodeDialog() {
    // The isBarcodeOn guard keeps a second barcode dialog from stacking; the dialog is tagged with
    // the class's simple name.
    if (isBarcodeOn()) {
      return;
    }

    BarcodeDialog barcodeDialog = BarcodeDialog.newInstance();
    barcodeDialog.show(getChildFragmentManager(), getClass().getSimpleName());
  }

  @Override
  public void errBtnClose(ErrorCodeMapper.ResultCode result) {
    // The result code is not used; the presenter decides how to dismiss and retry.
    mPresenter.dismissErrorAndRetry();
  }

  @Override
  public void dismissErrorView() {
    super.dismissErrorView();
  }

  @Override
  public void errBtnRetry() {
  }

  @Override
  public void errBtnDefault() {
  }

  @Override
  public void showErrorReissuedDialog() {
    final MessageDialogFragment dialogFragment =
        MessageDialogFragment.newInstance(
            null,
            getResources().getString(Strings.ola_error_reissued_message),
            getResources().getString(Strings.ola_error_reissued_positive));

    dialogFragment.setPositiveListener(
        (dialog, which) -> {
          if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();

            mPresenter.logoutToPlacardFromLogin(getContext());
          }
        });
    dialogFragment.setCancelable(false);
    dialogFragment.showDialog(getChildFragmentManager());
  }

  @Override
  public void showErrorConnectedDialog() {
    // Unlike the other error dialogs this one has a negative button and is left cancelable; only
    // the positive button moves on to login.
    final MessageDialogFragment dialogFragment =
        MessageDialogFragment.newInstance(
            null,
            getResources().getString(Strings.ola_error_connected_message),
            getResources().getString(Strings.ola_error_connected_positive),
            getResources().getString(Strings.ola_error_connected_negative));

    dialogFragment.setPositiveListener(
        (dialog, which) -> {
          if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();

            mPresenter.moveToKddiLogin();
          }
        });

    dialogFragment.showDialog(getChildFragmentManager());
  }

  @Override
  public void showErrorLeaveDialog() {
    // Non-cancelable like the reissued dialog, but its positive button logs out through the
    // recruit path.
    final MessageDialogFragment dialogFragment =
        MessageDialogFragment.newInstance(
            null,
            getResources().getString(Strings.ola_error_leave_message),
            getResources().getString(Strings.ola_error_leave_positive));

    dialogFragment.setPositiveListener(
        (dialog, which) -> {
          if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();

            mPresenter.logoutToPlacardFromRecruit(getContext());
          }
        });
    dialogFragment.setCancelable(false);
    dialogFragment.showDialog(getChildFragmentManager());
  }

  @Override
  public void showAdInfo(KoruliAdImage adImage) {
    // Skipped when the view is gone. A failed image load goes through onComplete, so the
    // presenter's completeAdRequest still runs.
    if (mBinding != null) {
      mBinding.adImage.loadImage(adImage, new KoruliAdImageView.AdEventListener() {
        @Override
        public void onAppLink(String url) {
          moveToAppLink(url);
        }

        @Override
        public void onErrorLoadImage() {
          onComplete();
        }

        @Override
        public void onComplete() {
          mPresenter.completeAdRequest();
        }
      });
    }
  }

  @Override
  public void showAdNoImage() {
    mBinding.adImage.resetView();
  }

  @Override
  public void showSkeletonScreen() {
    if (mBinding != null) {
      // The skeleton is the innerScroll view; hiding it uses INVISIBLE, so it keeps its layout
      // space.
      mBinding.innerScroll.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideSkeletonScreen() {
    if (mBinding != null) {
      mBinding.innerScroll.setVisibility(View.INVISIBLE);
    }
  }
}
