/*
 * Shows the login top screen with no toolbar, wires its four buttons to LoginTopPresenter actions,
 * and carries out the presenter's navigation and dialog requests through the view interface it
 * implements. onCreateView registers the fragment with the presenter and resets its login flag.
 * onResume refreshes unless an error screen is showing and may report a completed ID login.
 * onDestroyView tears down the presenter and drops the binding, and retry from the error screen
 * restarts the presenter.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import jp.zenrador.myponta.data.entity.settingjson.OlaMaintenanceJson;

import res.Ids;
import res.Layouts;

import app.binding.CouponDetailBinding;

import app.dialog.PontaIdDialog;
import app.dialog.MaintenanceDialogFragment;

import app.presenter.LoginTopPresenter;

import app.callback.PontaCardScanView;

public class OlaLoginTopFragment extends BaseFragment implements PontaCardScanView {

  public static OlaLoginTopFragment newInstance() {
    return new OlaLoginTopFragment();
  }

  // ---------- Injected Fields ---------- //

  LoginTopPresenter mPresenter;

  // ---------- Resources ---------- //

  CouponDetailBinding mBinding;

  @Override
  String getToolbarTitle() {
    // No title is needed because isDispToolbar hides the toolbar with GONE.
    return null;
  }

  @Override
  int getLayoutId() {
    return Layouts.fragment_ola_login_top;
  }

  @Override
  int isDispToolbar() {
    return View.GONE;
  }

  @Override
  public void errBtnDefault() {
  }

  @Override
  public void errBtnRetry() {
    mPresenter.start();
  }

  // ---------- OnCreateView ---------- //

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      Bundle savedInstanceState)
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    mBinding = CouponDetailBinding.bind(view.findViewById(Ids.contents));

    // ---------- Presentation ---------- //

    mPresenter.setContract(this);
    // The fragment is registered as both contract and view before the button listeners can call
    // into the presenter.
    mPresenter.setView(this);

    // ---------- Contents ---------- //

    mBinding.secondaryButton.setOnClickListener(v -> mPresenter.onOlaLoginClicked());

    mBinding.primaryButton.setOnClickListener(v -> mPresenter.onOlaStartClicked());

    mBinding.confirmButton.setOnClickListener(v -> mPresenter.showRecruitIdDialog());

    mBinding.actionButton.setOnClickListener(v -> mPresenter.showAuIdDialog());

    // The login flag is reset each time the view is created.
    mPresenter.resetLoginFlag();

    return view;
  }

  @Override
  public void onDestroyView() {
    // The presenter is destroyed and detached before super, and mBinding is cleared afterwards so
    // the destroyed views aren't kept.
    mPresenter.destroy();
    mPresenter.detachView();

    super.onDestroyView();
    mBinding = null;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Refresh is skipped while an error screen is shown; the retry button restarts the presenter
    // instead.
    if (mErrorScreen == null) mPresenter.refresh();

    if (isOutputLogOnResume())
      mPresenter.onPontaIdLoginCompleted(getClass().getSimpleName());
  }

  // ---------- PontaCardScanView Implementation ---------- //

  @Override
  public void moveToPontaCardScanner() {
    mScreenChangeListener.onReplaceFragment(
        PontaCardScannerFragment.newInstance(PontaCardScannerFragment.TransitionSource.OLA_LOGIN_TOP),
        true);
  }

  @Override
  public void moveToSelectRecruitKddiLogin() {
    mScreenChangeListener.onReplaceFragment(SelectRecruitKddiLoginFragment.newInstance(), true);
  }

  @Override
  public void setInputPontaIdButtonEnabled(boolean enabled) {
    // primaryButton is the one wired to onOlaStartClicked in onCreateView.
    mBinding.primaryButton.setEnabled(enabled);
  }

  @Override
  public void showMaintenanceDialog(OlaMaintenanceJson data) {
    MaintenanceDialogFragment.newInstance(data, MaintenanceDialogFragment.ParentScreen.LOGIN_TOP)
        .showDialog(getChildFragmentManager());
  }

  @Override
  public void showWhatIsRecruitKddiIdDialog(PontaIdDialog.PontaIdDialogType type) {
    PontaIdDialog.newInstance(type).showDialog(getChildFragmentManager());
  }

  @Override
  public void onFinishPublishUUID() {
    // Re-enables secondaryButton, whose click goes to onOlaLoginClicked.
    mBinding.secondaryButton.setEnabled(true);
  }

}
