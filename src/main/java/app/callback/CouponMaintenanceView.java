/*
 * Extends the coupon-API callbacks with maintenance handling: showing normal and bonus lists or an
 * empty state, opening a notice for a maintenance type, or reporting that no maintenance is
 * active.
 */
package app.callback;

import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import app.common.CouponDisplayItem;

public interface CouponMaintenanceView extends CouponApiView {

    // クーポン一覧を表示する
    void showCouponList(List<CouponDisplayItem> normalCoupons, List<CouponDisplayItem> bonusCoupons);

    // 0件の場合の表示を行う
    void showEmptyList();

    // メンテナンス通知画面へ遷移する
    void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType);

    // メンテナンス時間外と通知する
    void onNotMaintenance();

    // メンテナンスお知らせ画面のアクセス終了を通知する
    void onFinishMaintenanceNoticeAccess();
}
