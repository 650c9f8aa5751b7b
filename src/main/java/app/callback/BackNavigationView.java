/*
 * A one-method screen contract for going back, given a string named backward.
 */
package app.callback;

public interface BackNavigationView extends BaseView {
    // 前の画面に戻る
    void moveToBackStack(String backward);
}
