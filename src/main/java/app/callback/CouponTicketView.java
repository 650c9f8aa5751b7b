/*
 * Screen contract for a coupon ticket page. It extends the coupon-API callbacks and the
 * profile-fetch callback. It lets the screen switch between normal, special and pre-reserve ticket
 * layouts. It shows limits, notes, barcode and point values, flags insufficient balance, and
 * routes to login, logout or coupon detail.
 */
package app.callback;

import java.util.List;

import app.common.CouponDisplayItem;
import app.util.GetProfileFlow;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.view.CouponTagView;

public interface CouponTicketView extends CouponApiView, GetProfileFlow.GetProfileCallback {

    // 共通データを表示する
    void showCommonData(List<CouponTagView.TagType> couponList, String name, CouponTabFragment.CouponScreenType couponScreenType, String code, String name2);
    /**
     * Shows the usage limit as a date only; showLimitTime is the variant that also takes a time.
     */
    void showLimitDate(String limitDate);
    /**
     * Switches to the normal ticket layout, the counterpart of the special and pre-reserve
     * layouts.
     */
    void showTicketLayout();

    // 特別発券の表示に切り替える
    void showTicketSpecialLayout(int reticketingRemain);

    // 事前予約の表示に切り替える
    void showPreReserveLayout(int preReserveStartDay);

    // 利用期限(時刻あり)を表示する
    void showLimitTime(String limitDate, String limitTime);

    // 注意書きを非表示にする
    void hideNotandum();

    // 注意書きを表示する
    void showNotandum(String notandum);

    // クーポンバーコードを表示する
    void showBarcodeLayout(String barcodePrice, String type_code);

    // ポイントを表示する
    void setPointView(String memberPoint);

    // ポイントの表示を行う
    void setPointView(String memberPoint, String unitPrice, String nonMemberPoint);

    // 残高不足の表示
    void setInsufficientBalance();

    // ログアウトしてプラカード画面へ遷移する
    void logoutToPlacard();

    /**
     * Receives the fetched profile response.
     */
    void onFinishGetProfile(GetProfileResponse getProfileResponse);

    // VTKTの期限切れを通知する
    void onVTKTExpired();

    // ログイン方法選択画面へ遷移する
    void moveToSelectRecruitKddiLogin();

    // クーポン詳細画面に遷移する
    void moveToCouponDetailFragment(CouponDisplayItem couponDetail);

    // エラー表示を閉じる
    void dismissErrorView();
}
