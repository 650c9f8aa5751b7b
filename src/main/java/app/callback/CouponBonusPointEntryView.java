/*
 * Screen contract for entering a bonus-point coupon: data and API results arrive as one item, the
 * entry button takes one of four styles, and the layout switches between single, unit and
 * grouped-list modes.
 */
package app.callback;

import java.util.List;

import app.common.CouponBonusPointItem;
import app.ui.item.CouponBonusGroupItem;

public interface CouponBonusPointEntryView extends BaseView {

    // データを画面に表示する
    void setDataToView(CouponBonusPointItem couponBonusPointItem);

    // エラーを通知する
    void onError(String errorTitle, String errorMessage);
    /**
     * Reports that the entry API finished, passing the resulting item.
     */
    void onFinishCouponBonusPointEntryApi(CouponBonusPointItem couponBonusPointItem);

    // ボタンの表示状態を設定する
    void setButtonStyle(ButtonStyle buttonStyle);

    // リクエストを開始する
    void startRequest();

    // ユニット表示に切り替える
    void setUnitMode(boolean isResume);

    // 単一表示に切り替える
    void setSingleMode();

    // グループ表示ビューに子要素の追加を行う
    void createGroupListView(List<CouponBonusGroupItem> groupCoupons);

    // ボタンの表示状態
    enum ButtonStyle {
        ENTRY_BUTTON,// エントリーボタン
        EXPIRED_BUTTON,// 失効済みの表示
        COMPLETE_BUTTON,// 完了の表示
        EXCEEDED_BUTTON// 上限超過の表示
    }
}
