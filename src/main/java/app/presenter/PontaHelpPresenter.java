/*
 * Maps each help menu choice to a fixed web destination and forwards it, together with the stored
 * entry point, to the attached web-view screen. The contract must be set before any navigation
 * call. clearContract detaches it.
 */
package app.presenter;

import app.callback.PontaCardWebView;
import app.ui.item.HelpItemAdapter;

public class PontaHelpPresenter extends BasePresenter {

    private PontaCardWebView contract;
    /**
     * Passed unchanged to both navigation calls. It stays null if setEntryPoint was never called.
     */
    private String entryPoint;

    public void setContract(PontaCardWebView contract) {
        this.contract = contract;
    }

    public void clearContract() {
        contract = null;
    }

    public void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public void moveToBackStackAndDrawMenu() {
        checkMContract();

        contract.moveToBackStackThenDrawMenu(entryPoint);
    }

    public void openHelpPage(HelpItemAdapter.HelpItemType itemType) {
        // The destination is resolved before the view check, so an unlisted item type still
        // reaches the view with an empty destination.
        String destination = getDestinationForHelpItemType(itemType);
        checkMContract();

        contract.moveToPontaCardWebView(destination, entryPoint);
    }

    /**
     * Throws IllegalStateException when no view is attached.
     */
    private void checkMContract() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
    }

    private String getDestinationForHelpItemType(HelpItemAdapter.HelpItemType helpItemType) {
        switch (helpItemType) {
            case WHAT_IS_PONTA:
                return "https://point.loyalty.example/web/about/card/?openExternalBrowser=0";
            case HOW_TO_USW_APP:
                return "https://app.sdk.loyalty.example/operation/v6/content/tutorial/index.html?openExternalBrowser=0";
            case COMMON_TROUBLED_CASES:
                return "https://www.loyalty.example/c/help/?openExternalBrowser=0";
            case COMMON_FAQ:
                return "https://faq.loyalty.example/category/general?openExternalBrowser=0";
            default:
                // Any item type not listed above yields an empty string instead of failing.
                return "";
        }
    }
}
