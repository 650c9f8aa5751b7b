/*
 * Declares a shortcut-category screen's callbacks: setting up and updating categories by position,
 * an error flag, and navigation targets.
 */
package app.callback;

import java.util.List;

import app.presenter.ResearchTargetPresenter;
import android.util.Pair;
import app.common.ShortcutItem;

public interface ShortcutCategoryView extends BaseView {
    void updateShortcutCategory(int posision, List<ShortcutItem> shortcutContentList);
    void onErrorGetIWUrl(boolean isEligible);
    /**
     * Takes each category as an Android Pair of a string key and its ShortcutItem list.
     */
    void setupRecyclerView(List<Pair<String, List<ShortcutItem>>> shortcutCategoryItems);
    void moveToCouponTrial();
    void moveToDailyMovie();
    void moveToPontaStampCard(String url);
    void moveToPontaCardWebView(String url);
    void moveToPontaResearch(ResearchTargetPresenter.EntrySource entrySource);
    void moveToBack();
    void moveToPlay(String url);
    void moveToWebBrowser(String url);
}
