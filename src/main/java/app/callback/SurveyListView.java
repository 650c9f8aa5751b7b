/*
 * Survey list screen contract built on Groupie: the finished list arrives as Group items. The
 * attention group, the survey-empty and answer-empty groups, a skeleton screen and a menu item are
 * each shown or hidden separately. It also opens Custom Tabs or a browser, and reports membership.
 */
package app.callback;

import java.util.List;

import com.xwray.groupie.Group;

public interface SurveyListView extends BaseView {

    // Custom Tabsで表示する
    void moveToCustomTabs(String url);

    // 注意書きを表示する
    void showAttentionGroup();

    // 注意書きを非表示にする
    void hideAttentionGroup();

    // アンケート0件の表示を行う
    void showSurveyEmptyGroup();

    // アンケート0件の表示を非表示にする
    void hideSurveyEmptyGroup();

    // アンケート一覧処理の終了を通知する
    void onFinishApi(List<Group> surveyList);

    // 回答済み0件の表示を行う
    void showAnswerEmptyGroup();

    // 回答済み0件の表示を非表示にする
    void hideAnswerEmptyGroup();

    // 外部ブラウザに遷移する
    void moveToWebBrowser(String url);

    // 会員かどうかを通知する
    void notifyIsMember(boolean isMemberOfKddiConnect);

    // MenuItemの表示状態を制御する
    void updateOptionsMenuVisible(boolean hide);

    // スケルトン画面の表示
    void showSkeletonScreen();

    // スケルトン画面を非表示にする
    void hideSkeletonScreen();
}
