/*
 * Declares the callbacks a daily-movie screen implements, alongside BaseView and
 * GetProfileCallback. It receives the default or campaign image, an info flag, GPA setting success
 * or failure, shop-service updates and errors, skeleton show and hide calls, and navigation
 * requests.
 */
package app.callback;

import java.util.List;

import app.common.ListItem;
import app.util.GetProfileFlow.GetProfileCallback;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;

public interface DailyMovieView extends BaseView, GetProfileCallback{

    void showDailyMovieDefaultImage();

    void showDailyMovieCampaignImage(String url);

    void showBarcode();

    void onInfoObtained(boolean isInfo);

    void onGpaSettingFailure();

    void onGpaSettingObtained(GpaSettingJson gpaSettingJson);

    void showShopServiceError();

    void moveToPontaCardWebView(String url);

    void moveToDailyMovie();

    void moveToStoreService();

    void moveToSelectRecruitKddiLogin();

    void logoutToPlacard();

    void dismissErrorView();

    /**
     * Takes a raw List with no element type, while updateOtherService takes a single ListItem.
     */
    void updateShopService(List items);

    void updateOtherService(ListItem item);

    void hideSkeletonScreen();

    void showSkeletonScreen();
}
