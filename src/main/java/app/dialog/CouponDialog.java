/*
 * Shows one of several coupon alert dialogs, chosen by a CouponDialogType passed through the
 * fragment arguments, and reports button presses and analytics. The three factories store the type
 * plus either a coupon item, a bonus point item, or an API status and error message. onCreate
 * restores them, onCreateDialog builds the matching AlertDialog, onDismiss notifies the listener
 * for the completion types, and onResume logs analytics and screen views. The loggers and
 * presenter are package-private so CouponDialogMembersInjector can set them, and they must be set
 * before onCreateView and onResume use them.
 */
package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.Screen;
import app.common.ScreenRoute;

import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.repository.NotificationRepository;

import presenter.CouponDialogPresenter;

import res.R;

import app.util.AnalyticsLogger;

import view.CouponDialogView;

public class CouponDialog extends BaseDialogFragment implements CouponDialogView {
    /**
     * Set in onAttach, and used as the context for the fallback Dialog and for
     * NotificationRepository.
     */
    protected Activity activity;
    /**
     * At most one of couponItem and bonusPointItem is set, depending on the runtime type of the
     * stored item. Both stay null for createWithMessage.
     */
    private CouponListItem couponItem;
    private CouponBonusPointListItem bonusPointItem;
    private CouponDialogType dialogType;
    /**
     * Only createWithMessage supplies these, so for the item factories they are null.
     */
    private String errorMessage, apiStatus;
    private CouponDialogListener listener;
    final String dialogTag = getClass().getSimpleName();
    /**
     * These three fields are left package-private so CouponDialogMembersInjector can assign them.
     * screenViewLogger is used in onResume, presenter in onCreateView, and actionLogger in the
     * cancel alert's positive button.
     */
    ScreenViewLogger screenViewLogger;
    CouponDialogPresenter presenter;
    ScreenOperationLogger actionLogger;

    /**
     * This factory carries no item, so both item fields stay null. The error type's alert shows
     * errorMsg, and its analytics send apiStatus along with the message.
     */
    public static CouponDialog createWithMessage(CouponDialogType dialogType, String apiStatus, String errorMsg) {
        CouponDialog dialog = new CouponDialog();
        Bundle args = new Bundle();
        args.putSerializable("arguments_key_coupon_dialog_type", dialogType);
        args.putString("arguments_key_coupon_error_msg", errorMsg);
        args.putString("arguments_key_coupon_api_status", apiStatus);

        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Uses the same item key as createWithCoupon. onCreate tells the two apart by the runtime
     * type of the stored value.
     */
    public static CouponDialog createWithBonusPoint(CouponDialogType dialogType, CouponBonusPointListItem item) {
        CouponDialog dialog = new CouponDialog();
        Bundle args = new Bundle();
        args.putSerializable("arguments_key_coupon_dialog_type", dialogType);
        args.putSerializable("arguments_key_coupon_item", item);

        dialog.setArguments(args);
        return dialog;
    }

    public static CouponDialog createWithCoupon(CouponDialogType dialogType, CouponListItem item) {
        CouponDialog dialog = new CouponDialog();
        Bundle args = new Bundle();
        args.putSerializable("arguments_key_coupon_dialog_type", dialogType);
        args.putSerializable("arguments_key_coupon_item", item);

        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(CouponDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, dialogTag);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host context is not an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the dialog has to come from one of the factories. A
        // missing item key yields null, which matches neither instanceof test.
        if (getArguments().getSerializable("arguments_key_coupon_item") instanceof CouponListItem) {
            couponItem = (CouponListItem) getArguments().getSerializable("arguments_key_coupon_item");
        } else if (getArguments().getSerializable("arguments_key_coupon_item") instanceof CouponBonusPointListItem) {
            bonusPointItem = (CouponBonusPointListItem) getArguments().getSerializable("arguments_key_coupon_item");
        }
        // dialogType must be present, because onCreateDialog, onDismiss and onResume all switch on
        // it, and a switch on null throws NullPointerException.
        dialogType = (CouponDialogType) getArguments().getSerializable("arguments_key_coupon_dialog_type");
        errorMessage = getArguments().getString("arguments_key_coupon_error_msg");
        apiStatus = getArguments().getString("arguments_key_coupon_api_status");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any type without a case below, such as REQUEST_RESERVE_COUPON, falls through and returns
        // this empty Dialog with the secure flag applied.
        Dialog dialog = new Dialog(activity);

        switch (dialogType) {
            // ボーナスポイント登録完了
            case BONUS_POINT_ENTRY_COMPLETE:
                // This case returns directly, so it never reaches applySecureFlag below.
                return
                    new AlertDialog.Builder(requireContext()).setTitle(R.string.coupon_bonus_point_entry_complete_dialog_title)
                                                 .setMessage(R.string.coupon_bonus_point_entry_complete_dialog_message)
                                                 .setPositiveButton(R.string.coupon_bonus_point_entry_complete_dialog_button, (dialog1, which) -> dialog1.cancel())
                                                 .create();
            // クーポンキャンセル時
            case REQUEST_CANCEL_COUPON:
                dialog =
                    new AlertDialog.Builder(requireContext()).setTitle(R.string.coupon_cancel_dialog_title)
                                                 .setMessage(R.string.coupon_cancel_dialog_message)
                                                 .setPositiveButton(R.string.coupon_cancel_dialog_positive_button, (dialog1, which) -> {
                                                     // Logging and the cancel callback happen only when a
                                                     // listener is set, and dismiss runs in either case.
                                                     if (listener != null) {
                                                        actionLogger.logSelect(ScreenRoute.COUPON_CANCEL_FROM_CANCEL_DIALOG.getRoute());
                                                        listener.onCancelCoupon(couponItem);
                                                     }
                                                     dismiss();
                                                 })
                                                 .setNegativeButton(R.string.coupon_cancel_dialog_negative_button, (dialog12, which) -> dialog12.dismiss())
                                                 .create();

                break;
            // クーポン利用予約時
            case COMPLETE_RESERVE_COUPON:
                dialog =
                    new AlertDialog.Builder(requireContext()).setTitle(R.string.coupon_reserve_complete_dialog_title)
                                                 .setMessage(R.string.coupon_reserve_complete_dialog_message)
                                                 .setPositiveButton(R.string.coupon_reserve_complete_dialog_button, (dialog1, which) -> dialog1.cancel())
                                                 .create();
                break;
            case COMPLETE_TICKET_COUPON:
                dialog =
                    new AlertDialog.Builder(requireContext()).setTitle(R.string.coupon_ticket_complete_dialog_title)
                                                 .setMessage(R.string.coupon_ticket_complete_dialog_message)
                                                 .setPositiveButton(R.string.coupon_ticket_complete_dialog_button, (dialog1, which) -> dialog1.cancel())
                                                 .create();
                break;
            // エラー時
            case COUPON_ERROR_RESPONSE:
                // The error alert has no title and shows the message from createWithMessage. Its
                // button calls onErrorDialogClose before cancelling.
                dialog =
                    new AlertDialog.Builder(requireContext()).setMessage(errorMessage)
                                                 .setPositiveButton(R.string.coupon_error_dialog_button, (dialog12, which) -> {
                                                     if (listener != null) {
                                                         listener.onErrorDialogClose();
                                                     }
                                                     dialog12.cancel();
                                                 })
                                                 .create();
                break;
        }
        applySecureFlag(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is attached here and detached in onDestroyView, so presenter calls are
        // paired with the view's lifetime.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // For the two completion types, any dismissal, including the cancel from their button,
        // reports the coupon. Other types send no callback here.
        switch (dialogType) {
            case COMPLETE_RESERVE_COUPON:
            case COMPLETE_TICKET_COUPON:
                if (listener != null) {
                    listener.onTicketCompleteClose(couponItem);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. Nothing is tracked while visible is false or a
        // valid notification target screen exists.
        if (!visible || NotificationRepository.getInstance(activity).hasValidTargetScreen()) {
            return;
        }
        // The bonus point type logs the bonus item, and the coupon types log the coupon with its
        // type. The error type logs the API status and message plus an error screen view.
        switch (dialogType) {
            case BONUS_POINT_ENTRY_COMPLETE:
                AnalyticsLogger.getInstance().logBonusPointShow(this, bonusPointItem, true);
                break;
            case REQUEST_CANCEL_COUPON:
            case COMPLETE_RESERVE_COUPON:
            case COMPLETE_TICKET_COUPON:
                AnalyticsLogger.getInstance().logCouponReserveState(this, couponItem, dialogType);
                break;
            case COUPON_ERROR_RESPONSE:
                AnalyticsLogger.getInstance().logCouponError(null, apiStatus, errorMessage, CouponDialogType.COUPON_ERROR_RESPONSE);
                screenViewLogger.logScreen(Screen.ERROR_P990019.getScreenInfo());
                break;
        }
        // This runs after the analytics above. It has no case for COUPON_ERROR_RESPONSE, whose
        // screen view was already sent in the switch.
        sendShowScreenLog();
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss avoids an IllegalStateException when the host has already saved
        // its state, but the add may then be lost on restore.
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    private void sendShowScreenLog() {
        // Maps each dialog type to its screen name, and types without a case send no screen view.
        switch (dialogType) {
            case BONUS_POINT_ENTRY_COMPLETE:
                screenViewLogger.logScreen(Screen.COUPON_BONUS_POINT_ENTRY_COMPLETE_DIALOG.getScreenInfo());
                break;
            case REQUEST_CANCEL_COUPON:
                screenViewLogger.logScreen(Screen.COUPON_REQUEST_CANCEL_DIALOG.getScreenInfo());
                break;
            case COMPLETE_RESERVE_COUPON:
                screenViewLogger.logScreen(Screen.COUPON_COMPLETE_RESERVE_DIALOG.getScreenInfo());
                break;
            case COMPLETE_TICKET_COUPON:
                screenViewLogger.logScreen(Screen.COUPON_COMPLETE_TICKET_DIALOG.getScreenInfo());
                break;
        }
    }

    /**
     * onCancelCoupon comes from the cancel alert's positive button, onTicketCompleteClose from
     * onDismiss for the completion types, and onErrorDialogClose from the error alert's button.
     */
    public interface CouponDialogListener {
        void onCancelCoupon(CouponListItem item);

        void onTicketCompleteClose(CouponListItem item);

        void onErrorDialogClose();
    }

    /**
     * The type picks the alert built in onCreateDialog, the callback in onDismiss and the
     * analytics in onResume. ReserveCouponDialog also passes REQUEST_RESERVE_COUPON when it logs
     * its reserve state.
     */
    public enum CouponDialogType {
        BONUS_POINT_ENTRY_COMPLETE,
        REQUEST_RESERVE_COUPON,
        REQUEST_TICKET_COUPON,
        REQUEST_CANCEL_COUPON,
        COMPLETE_RESERVE_COUPON,
        COMPLETE_TICKET_COUPON,
        COUPON_ERROR_RESPONSE,
    }
}
