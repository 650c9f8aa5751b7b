/*
 * Rank inquiry contract: start and finish signals around the process, a history display, and going
 * back.
 */
package app.callback;

public interface RankInquiryView extends BaseView {

    // ランク照会の処理開始を通知する
    void onStartRankInquiryProcess();

    // ランク照会の処理終了を通知する
    void onFinishRankInquiryProcess();

    // 直前の画面に戻る
    void moveToBackStack();

    // 履歴を表示する
    void showHistoryView();
}
