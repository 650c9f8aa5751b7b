/*
 * Point display contract: show a point string, or go back.
 */
package app.callback;

public interface PointView2 extends BaseView {

    // ポイントの表示を行う
    void showPoint(String pointNum);

    // 前の画面に戻る
    void moveToBackStack(String backward);
}
