/*
 * Presenter for the settings menu that turns item clicks into view navigation and analytics
 * logging. onSettingItemClicked opens the matching web page or the settings screen, passing
 * returnPage along, and for some items also records a URL event through the
 * CompositeAnalyticsListener and a screen view through the ScreenViewLogger. navigateBack uses the
 * same returnPage, which is null until setReturnPage is called. Both methods throw
 * IllegalStateException unless a view is attached.
 */
package app.presenter;

import analytics.ScreenViewLogger;

import app.callback.SettingNavigationView;
import app.common.Screen;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;

import java.net.MalformedURLException;
import java.net.URL;

import app.ui.item.SettingItem;

public class SettingsPresenter extends ErrorHandlingPresenter {
    private final CompositeAnalyticsListener analyticsTracker;
    private final ScreenViewLogger webNavigator;
    private String returnPage;
    private SettingNavigationView contract;

    public SettingsPresenter(CompositeAnalyticsListener analyticsTracker, ScreenViewLogger webNavigator) {
        this.analyticsTracker = analyticsTracker;
        this.webNavigator = webNavigator;
    }

    public void attachContract(SettingNavigationView contract) {
        this.contract = contract;
    }

    public void detachContract() {
        this.contract = null;
    }

    /**
     * Logs a member_registration URL event and then a web-view screen with the URL; a malformed
     * URL is recorded as an exception and skips only the event, not the screen log.
     */
    void openMemberRegistrationPage(String from, String url) {
        try {
            URL privacyCenterUrl = new URL(url);
            analyticsTracker.notifyUrlEvent("P030102", from, "member_registration", privacyCenterUrl);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }

        webNavigator.logScreenWithUrl(Screen.WEB_VIEW.getScreenInfo(), url);
    }

    /**
     * Same pattern for the privacy center, but the screen log uses the privacy-center screen and
     * carries no URL.
     */
    void openPrivacyCenter(String from, String url) {
        try {
            URL privacyCenterUrl = new URL(url);
            analyticsTracker.notifyUrlEvent("PK30400", from, "privacy_center", privacyCenterUrl);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }

        webNavigator.logScreen(Screen.PRIVACY_CENTER.getScreenInfo());
    }

    public void setReturnPage(String returnPage) {
        this.returnPage = returnPage;
    }

    /**
     * The flag picks between a plain back navigation and one that also redraws the menu items.
     */
    public void navigateBack(boolean isDrawMenuItems) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        if (isDrawMenuItems) {
            contract.moveToBackStackThenDrawMenu(returnPage);
        } else {
            contract.moveToBackStack(returnPage);
        }
    }

    public void onSettingItemClicked(SettingItem.SettingType itemType, String from) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // Each branch navigates first and logs afterwards where logging applies; the
        // member-information change and licence pages open with no logging at all.
        switch (itemType) {
            case PRIVACY_CENTER:
                contract.moveToPontaCardWebView("https://www.points.example/c/ppm/?openExternalBrowser=0", returnPage);
                openPrivacyCenter(from, "https://www.points.example/c/ppm/?openExternalBrowser=0");
                break;
            case PONTA_MEMBER_INFORMATION_CHANGE:
                contract.moveToPontaCardWebView("https://www.points.example/c/mem/index.htm?openExternalBrowser=0", returnPage);
                break;
            // Location and notice settings both lead to the same settings screen.
            case LOCATION:
                contract.moveToSetting();
                break;
            case NOTICE:
                contract.moveToSetting();
                break;
            case EXTERNAL_TRANSMISSION_POLICY:
                contract.moveToPontaCardWebView("https://policy.points.example/c/privacy/index3.htm?openExternalBrowser=0#ck4", returnPage);
                // This item records only the web-view screen with its URL, with no URL event.
                webNavigator.logScreenWithUrl(Screen.WEB_VIEW.getScreenInfo(), "https://policy.points.example/c/privacy/index3.htm?openExternalBrowser=0#ck4");
                break;
            case OPEN_SOURCE_LICENSE:
                contract.moveToPontaCardWebView("file:///android_asset/license-list.html", returnPage);
                break;
            // Both withdrawal pages are logged as member_registration events carrying their own
            // URL.
            case LEAVE_AUID:
                contract.moveToPontaCardWebView("https://app.sdk.example/operation/v6/content/withdrawal/auid.html", returnPage);
                openMemberRegistrationPage(from, "https://app.sdk.example/operation/v6/content/withdrawal/auid.html");
                break;
            case LEAVE_RID:
                contract.moveToPontaCardWebView("https://app.sdk.example/operation/v6/content/withdrawal/recruitid.html", returnPage);
                openMemberRegistrationPage(from, "https://app.sdk.example/operation/v6/content/withdrawal/recruitid.html");
                break;
            // Any other item type is ignored.
            default:
                // Do Nothing
                break;
        }
    }
}
