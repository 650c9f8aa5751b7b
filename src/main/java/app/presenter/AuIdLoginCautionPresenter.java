/*
 * Records analytics for the au ID login caution dialog and turns the dialog's confirm and check
 * actions into calls on an ErrorNavigator view, choosing each call by the hasAuId flag. Call
 * setHasAuId before showAuIdLoginCaution so that the logged label matches. Attach the view with
 * setContract before onConfirmClicked or onAuIdChecked, because both throw IllegalStateException
 * while it is null.
 */
package app.presenter;

import app.util.CompositeAnalyticsListener;

import analytics.ScreenViewLogger;

import app.common.Screen;

import app.callback.ErrorNavigator;

/**
 * au IDログイン前の説明ダイアログを表示させるとき用のPresenter
 */
public class AuIdLoginCautionPresenter extends ErrorHandlingPresenter {

  // region Lifecycle

  private final CompositeAnalyticsListener analyticsLogger;

  private final ScreenViewLogger screenRouter;

  public AuIdLoginCautionPresenter(CompositeAnalyticsListener analyticsLogger, ScreenViewLogger screenRouter) {
    this.analyticsLogger = analyticsLogger;
    this.screenRouter = screenRouter;
  }
  // endregion

  // region Properties

  private ErrorNavigator contract;
  boolean hasAuId;
  // endregion

  // region Public

  public void setContract(ErrorNavigator contract) {
    this.contract = contract;
  }

  public void clearContract() {
    contract = null;
  }

  public void showAuIdLoginCaution(String pageCode) {
    // The event code stays the same and only the label changes with hasAuId, which stays false
    // until setHasAuId is called.
    if (hasAuId) analyticsLogger.trackConversion("PK10020", pageCode, "from_have");
    else analyticsLogger.trackConversion("PK10020", pageCode, "from_do_not_have");

    screenRouter.logScreen(Screen.AU_ID_LOGIN_CAUTION_DIALOG.getScreenInfo());
  }

  public void setHasAuId(boolean hasAuId) {
    this.hasAuId = hasAuId;
  }

  public void onConfirmClicked() {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    // With an au ID the view shows progress; without one it hides progress.
    if (hasAuId) {
      contract.showProgress();
    } else {
      contract.hideProgress();
    }
  }

  public void onAuIdChecked() {
    if (contract == null) {
      throw new IllegalStateException("mContractがnullになっています");
    }
    contract.setEnabledState(hasAuId);
  }
  // endregion
}
