/*
 * Rank screen contract. Around a rank inquiry marked by start and finish signals, it updates the
 * service list, toggles all views, marks all services achieved, and shows rank-up, benefit,
 * requirement and transition-error dialogs. It routes to history, a card WebView, a browser, a
 * screen chosen by ID, or back. It also sets or hides four ad slots: three lower and one middle.
 */
package app.callback;

import java.util.ArrayList;
import java.util.List;

import app.common.RankBenefit;
import app.common.RankRequirement;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import app.common.RankData;
import jp.zenrador.myponta.data.entity.apientity.RankServiceListItem;

public interface RankView extends BaseView {

    // ランク照会の処理開始を通知する
    void onStartRankInquiryProcess();

    // ランク照会の処理終了を通知する
    void onFinishRankInquiryProcess();

    // サービス一覧を更新する
    void updateServiceList(List<RankServiceListItem> serviceList);

    // レイアウト全ての表示を切り替える
    void showViews(boolean isEnabled);

    // 対象サービスを全て達成したことを表示する
    void showServiceAllAchieved();

    /** 前の画面に戻る */
    void moveToBackStack();

    // ランクアップダイアログを表示する
    void showRankUpDialog(String statusName);

    // ランク履歴画面へ遷移する
    void moveToRankHistory(ArrayList<RankData> rankInfoHistoryItemArrayList);

    // 遷移エラーダイアログを表示する
    void showTransitionErrorDialog();

    /*
     * カードWebView画面へ遷移する
     */
    void moveToPontaCardWebView(String pontaStatusSelectUrl);

    // ランク特典ダイアログを表示する
    void showRankBenefitDialog(RankBenefit rankBenefit);

    // ランク条件ダイアログを表示する
    void showRankRequirementDialog(RankRequirement rankRequirement);

    // 外部ブラウザに遷移する
    void moveToWebBrowser(String url);

    // 画面IDに応じて遷移する
    void moveByScreenId();

    // 広告を表示する
    void setKoruliAdUnder1(KoruliAdImage more);
    /**
     * Sets the second lower ad slot.
     */
    void setKoruliAdUnder2(KoruliAdImage more);
    void setKoruliAdUnder3(KoruliAdImage more);
    void setKoruliAdMiddle(KoruliAdImage more);

    // 広告を非表示にする
    void goneKoruliAdUnder1();
    /**
     * Hides the second lower slot; each set method above has a matching gone method.
     */
    void goneKoruliAdUnder2();
    void goneKoruliAdUnder3();
    void goneKoruliAdMiddle();
}
