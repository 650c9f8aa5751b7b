/*
 * Declares what an important-info list screen implements: list updates, an integration item that
 * is shown with an email or hidden, skeleton and empty-group toggles, toolbar badge toggles, an
 * API finish hook and navigation.
 */
package app.callback;

import java.util.List;
import app.common.BannerItem;

public interface ImportantInfoView extends BaseView {
    void updateImportantList(List<BannerItem> items);
    void showIntegrationItem(String email);
    void hideIntegrationItem();
    void showSkeletonScreen();
    void hideSkeletonScreen();
    void showUnreadEmptyGroup();
    void hideUnreadEmptyGroup();
    void showToolBarImportanBadge();
    void hideToolBarImportanBadge();
    void showToolBarInfoBadge();
    void hideToolBarInfoBadge();
    /**
     * Receives the new content as a BannerItem list, the same type that updateImportantList takes.
     */
    void onFinishImportantApi(List<BannerItem> newContentList);
    void moveToBackStack(String funcName);
    void moveToIntegration();
    void moveToPontaCardWebView(String url);
    void moveToWebBrowser(String url);

}
