/*
 * Declares an info tab's callbacks: show and hide pairs for toolbar and tab badges, skeleton
 * toggles, an API finish hook, and navigation to web views or the back stack.
 */
package app.callback;

import app.common.ContentDetail;

public interface InfoTabView extends BaseView {
    void showToolBarImportanBadge();
    void hideToolBarImportanBadge();
    void showToolBarInfoBadge();
    void hideToolBarInfoBadge();
    void showTabCampainBadge();
    void hideTabCampainBadge();
    void showTabNewsBadge();
    void hideTabNewsBadge();
    void showTabAllBadge();
    void hideTabAllBadge();
    void onFinishInfoApi();
    void showSkeletonScreen();
    void hideSkeletonScreen();
    void moveToBackStack(String funcName);
    void moveToPontaCardWebView(String url);
    void moveToWebBrowser(String url);
    void moveToPontaStampCard(String url);
    void moveToSelectRecruitKddiLogin();
    /**
     * Passes the ContentDetail that triggered the dialog, unlike the argument-less versions in
     * other views.
     */
    void showRegistrationOrLoginDialog(ContentDetail contentDetail);
}
