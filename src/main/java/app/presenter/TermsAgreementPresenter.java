/*
 * Presenter for the terms-of-use agreement screen. It loads the terms page into the view, switches
 * the next button on request, saves agreement together with the date given earlier through
 * setTermsDate, and chooses the next screen from the notification repository. openTermsIfNotAgreed
 * reads the stored terms date and starts the SDK service through AppUtils only when that date is
 * not blank. Methods that call the view throw IllegalStateException unless a view is attached.
 */
package app.presenter;

import analytics.PpsdkEventLogger;

import android.app.Activity;

import app.callback.TermsView;
import app.common.ScreenTransition;
import app.util.AppUtils;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

public class TermsAgreementPresenter extends ErrorHandlingPresenter{

    private TermsView mContract;

    private final UserRepository userRepository;
    private final PpsdkEventLogger termsNavigator;
    private final NotificationRepository notificationRepository;

    private String termsOfUseDate;

    public TermsAgreementPresenter(UserRepository userRepository, PpsdkEventLogger termsNavigator, NotificationRepository notificationRepository) {
        this.userRepository = userRepository;
        this.termsNavigator = termsNavigator;
        this.notificationRepository = notificationRepository;
    }

    public void attachContract(TermsView contract) {
        mContract = contract;
    }

    public void openTermsWebView() {
        if (mContract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        mContract.loadTermsWebView("https://app.sdk.example/operation/v6/content/terms/index.html");
    }

    /**
     * 利用規約への同意状態を保存する
     */
    public void agreeToTerms() {
        // Stores the flag and the date from setTermsDate; if that was never called, the stored
        // date is null.
        userRepository.setTermsAgreement(true);
        userRepository.setTermsOfUseDate(termsOfUseDate);
    }

    public void setNextButtonEnabled(boolean enabled) {
        if (mContract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        mContract.changeNextButtonState(enabled);
    }

    public void detachContract() {
        mContract = null;
    }

    /**
     * 表示日付を設定する
     *
     * @param termsDate 表示日付
     */
    public void setTermsDate(String termsDate) {
        termsOfUseDate = termsDate;
    }

    public void openTermsIfNotAgreed(Activity activity) {
        // isAgreement is true when the stored date is blank, and the service starts only in the
        // opposite case.
        boolean isAgreement = AppUtils.isBlank(userRepository.getTermsOfUseDate());
        if(!isAgreement) {
            AppUtils.startPpsdkService(activity, termsNavigator);
        }
    }

    /**
     * 次の画面に遷移する
     */
    public void moveToNextScreen() {
        if (this.mContract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // When the repository reports OLA_AUTH as the target screen the view goes to OLA
        // authentication; every other case goes to placard status selection.
        if (notificationRepository.isTargetScreen(ScreenTransition.OLA_AUTH)) {
            mContract.moveToOlaAuth();
        } else {
            mContract.moveToPlacardStatusSelect();
        }
    }
}
