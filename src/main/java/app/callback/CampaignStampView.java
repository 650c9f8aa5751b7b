/*
 * Declares what a campaign stamp screen implements: point and stamp display and increments,
 * preload and show hooks for two ad sources, enabling and disabling of the watch button, campaign
 * end-date and background toggles, and navigation. BaseView adds error and subscription handling.
 */
package app.callback;

import java.util.LinkedList;

import app.common.TaggedEvent;

public interface CampaignStampView extends BaseView {
    void requestAppReview();
    void resetScrollViewOffset();
    void setPointText(int point);
    void preLoadMaxAd();
    void showOrLoadMaxAd();
    void loadArutanaAd();
    void showArutanaAd();
    void setStamp(int currentCount, int maxCount);
    /**
     * Sets the whole top area in one call: the stamp count, four display flags, a message, and two
     * integer queues given as LinkedList, so the caller must supply all of this state at once.
     */
    void setTopView(int count, boolean shouldShowStamp, boolean isWatchEnabled,
                    boolean showRegistrationOrLoginScreen, String message, boolean isWatchFlag,
                    LinkedList<Integer> adsPrograms,
                    LinkedList<Integer> tmpVdoPrograms);
    void increaseStamp(int count, int maxCount);
    void showCampaignEndDate(String message);
    void hideCampaignEndDate();
    void showCampaignBackground(String url);
    void hideCampaignBackground();
    void enableWatchButton();
    void disableWatchButton();
    void showScrollView();
    void showRegistrationOrLoginDialog();
    void moveToWebView(String url, TaggedEvent event);
    void moveToSelectRecruitKddiLogin();
    void moveToBack();
}
