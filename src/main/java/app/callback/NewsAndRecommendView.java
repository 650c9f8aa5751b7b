/*
 * Declares a news-and-recommendation screen's callbacks: category, news and recommendation list
 * updates, skeleton toggles, extra entries, and navigation.
 */
package app.callback;

import java.util.List;

import jp.zenrador.myponta.data.entity.settingjson.AupayPontaup;
import jp.zenrador.myponta.data.entity.apientity.ServiceAllListItem;

public interface NewsAndRecommendView extends BaseView {
    void updateCategorySection(List<ServiceAllListItem> items);
    void updateNews(List<ServiceAllListItem> items);
    void updateRecommend(List<ServiceAllListItem> items);
    void moveToBackStack(String title);
    void moveToBackStackThenDrawMenu(String title);
    void showSkeletonScreen();
    void hideSkeletonScreen();
    void hideNews();
    void moveToPontaCardWebView(String url);
    void moveToWebBrowser(String url);
    /**
     * Takes a settings-JSON AupayPontaup entry, while addCitySearch takes only a URL.
     */
    void addAuPay(AupayPontaup aupayPontaup);
    void addCitySearch(String url);
    void onFinishApi();
}
