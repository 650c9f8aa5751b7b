/*
 * Handles the terms-of-use agreement step: the agreement checkbox enables the next button, and
 * accepting logs and stores the terms date before moving on. setTermsOfUseDate must be called
 * before acceptTerms, or null is passed to the logger and the repository. The contract must be set
 * before any call that uses it.
 */
package app.presenter;

import app.callback.NextStepNavigator;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;

public class TermsOfUsePresenter extends BasePresenter {
    private NextStepNavigator contract;
    private final CompositeAnalyticsListener logger;
    private final UserRepository userRepository;
    private String termsOfUseDate;

    public TermsOfUsePresenter(CompositeAnalyticsListener logger, UserRepository userRepository) {
        this.logger = logger;
        this.userRepository = userRepository;
    }

    public void setContract(NextStepNavigator contract) {
        this.contract = contract;
    }

    public void applyAgreement(boolean isChecked) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // The next button mirrors the checkbox state, so unchecking disables it again.
        contract.setNextButtonEnabled(isChecked);
    }

    public void clearContract() {
        contract = null;
    }

    public void acceptTerms() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Logging and saving come before navigation, so both are done before the next step takes
        // over.
        logger.trackEvent("PK20015", termsOfUseDate);
        userRepository.setTermsOfUseDate(termsOfUseDate);
        contract.moveToNext();

    }

    public void logTermsEvent(String event) {
        logger.trackSubmit("PK20015", event);
    }

    public void setTermsOfUseDate(String termsOfUseDate) {
        this.termsOfUseDate = termsOfUseDate;
    }

    public void openTermsWebPage() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        String termsUrl = "https://policy.pointcard.example/c/app/termsofuse_renewal_pp.htm?openExternalBrowser=1";
        contract.moveToWebBrowser(termsUrl);
    }
}
