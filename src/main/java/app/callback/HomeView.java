package app.callback;

import java.util.List;

import app.common.NavigationType;
import app.presenter.ResearchTargetPresenter;

/**
 * Extends OidcParam. The shortcut, affiliate, info-id and campaign loads each report through an
 * onError and onFinish pair.
 */
public interface HomeView extends GpaPermissionView {
    /**
     * The List parameters here are raw, so element types go unchecked.
     */
    void showShortcut(List shortcutItemList);
    void setShortcutLayout(List shortcutItemList);
    void onErrorShortcutProcess();
    void onFinishShortcutProcess();
    void onErrorGetAffiliateInfo();
    void onFinishGetAffiliateInfo();
    void showAffiliateList(List affiliateItemList);
    void onErrorGetInfoIdListApiRequest();
    void onFinishAppUser();
    /**
     * Carries isActivate, a flag that moveToInstantWin also takes.
     */
    void onFinishGetInfoIdListApiRequest(boolean isActivate);
    void onErrorGetCampaignInfo();
    void onFinishGetCampaignInfo();
    void showCampaignList(List campaignItemList);
    void moveToInstantWin(String url, boolean isActivate);
    void moveToDailyMovie();
    void moveToPontaCardWebView(String url);
    void moveToOverseasWebView(String url);
    void moveToPontaResearch(ResearchTargetPresenter.EntrySource entrySource);
    /**
     * This is the only move here that takes a NavigationType besides the url.
     */
    void moveToPontaStampCard(String url, NavigationType navigationType);
    void moveToCouponTrial();
    void onFinishGetPontaResearchNewArrival();
    void moveToAppLinkFromCampaign(String url);
    void moveToGiftCodeInput(String funcCd);
    void moveToShortcutAllServices();
    void moveToIdConnectList(String url);
    void showIncreasePointViewWithPointIconAnimation(int point);
    void moveToWebBrowser(String url);
    void moveToPlay(String url);
    void moveToInfoDetail(String url);
    void showAppDriverList(List items);
    void hideAppDriver();
    void showLoading();
    void hideLoading();
    void onFailedTransition();
    void moveToRankMyself();
    void moveToRankHistory(String rankTabAction);
}
