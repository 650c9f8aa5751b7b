/*
 * Declares the home screen callbacks and extends GpaPermissionView. It receives shortcut,
 * affiliate, campaign and app-driver lists to show, finish and error hooks for their loads,
 * loading and point-animation display, and many navigation targets, some of which also take an
 * entry source, a navigation type or a flag.
 */
package app.callback;

import java.util.List;

import app.common.NavigationType;
import app.presenter.ResearchTargetPresenter;
import jp.zenrador.myponta.data.entity.apientity.AffiliateItem;
import jp.zenrador.myponta.data.entity.apientity.AppDriverResponseItem;
import jp.zenrador.myponta.data.entity.apientity.CampaignItem;
import app.common.ShortcutItem;

public interface HomeView extends GpaPermissionView {
    void showShortcut(List<ShortcutItem> shortcutItemList);
    void setShortcutLayout(List<ShortcutItem> shortcutItemList);
    void onErrorShortcutProcess();
    void onFinishShortcutProcess();
    void onErrorGetAffiliateInfo();
    void onFinishGetAffiliateInfo();
    void showAffiliateList(List<AffiliateItem> affiliateItemList);
    void onErrorGetInfoIdListApiRequest();
    void onFinishAppUser();
    /**
     * Unlike onFinishAppUser beside it, carries a flag, so the finished info-ID-list request
     * reports an outcome as well as completion.
     */
    void onFinishGetInfoIdListApiRequest(boolean isActivate);
    void onErrorGetCampaignInfo();
    void onFinishGetCampaignInfo();
    void showCampaignList(List<CampaignItem> campaignItemList);
    void moveToInstantWin(String url, boolean isActivate);
    void moveToDailyMovie();
    void moveToPontaCardWebView(String url);
    void moveToOverseasWebView(String url);
    /**
     * Takes a ResearchTargetPresenter.EntrySource instead of a URL, so the caller states which
     * entry point was used.
     */
    void moveToPontaResearch(ResearchTargetPresenter.EntrySource entrySource);
    /**
     * Takes a NavigationType along with the URL; InfoTabView and ShortcutCategoryView declare
     * single-argument versions.
     */
    void moveToPontaStampCard(String url, NavigationType navigationType);
    void moveToCouponTrial();
    void onFinishGetPontaResearchNewArrival();
    void moveToAppLinkFromCampaign(String url);
    void moveToGiftCodeInput(String funcCd);
    void moveToShortcutAllServices();
    void moveToIdConnectList(String url);
    /**
     * Receives the point amount as an int to show with the icon animation.
     */
    void showIncreasePointViewWithPointIconAnimation(int point);
    void moveToWebBrowser(String url);
    void moveToPlay(String url);
    void moveToInfoDetail(String url);
    /**
     * showAppDriverList and hideAppDriver form the show and hide pair for the same app-driver
     * section.
     */
    void showAppDriverList(List<AppDriverResponseItem> items);
    void hideAppDriver();
    void showLoading();
    void hideLoading();
    void onFailedTransition();
    void moveToRankMyself();
    void moveToRankHistory(String rankTabAction);
}
