/*
 * Asks the user to confirm reserving a coupon, shows its point cost, and hands the coupon to a
 * listener on confirm. createWithCoupon stores the item in the arguments and onCreate restores it.
 * onCreateDialog builds the whole UI from a local binding, including the click handlers. The
 * presenter is attached and detached with the view, and onResume logs the reserve state and a
 * screen view.
 */
package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.Screen;
import app.common.ScreenRoute;

import databinding.DialogReserveCouponBinding;

import app.util.AppUtils;

import java.text.NumberFormat;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.repository.NotificationRepository;

import presenter.ReserveCouponDialogPresenter;

import res.R;

import app.util.AnalyticsLogger;

import view.ReserveCouponDialogView;

/**
 * Confirmation dialog for reserving a coupon. It is tracked as
 * CouponDialog.CouponDialogType.REQUEST_RESERVE_COUPON.
 */
public class ReserveCouponDialog extends BaseDialogFragment implements ReserveCouponDialogView{

    /**
     * The listener is not in the arguments, so after recreation it is null and the reserve button
     * only dismisses.
     */
    private ReserveCouponListener listener;
    private CouponListItem couponItem;
    private final String dialogTag = getClass().getSimpleName();
    /**
     * These three fields are package-private so ReserveCouponDialogMembersInjector can set them.
     * actionLogger is used on reserve, screenViewLogger in onResume and presenter in onCreateView.
     */
    ReserveCouponDialogPresenter presenter;
    ScreenViewLogger screenViewLogger;
    ScreenOperationLogger actionLogger;

    public static ReserveCouponDialog createWithCoupon(CouponListItem item) {
        ReserveCouponDialog dialog = new ReserveCouponDialog();
        Bundle args = new Bundle();
        args.putSerializable("arguments_key_coupon_item", item);
        dialog.setArguments(args);
        return dialog;
    }

    private void setWindowStyle(Dialog dialog) {
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(ReserveCouponListener listener) {
        this.listener =listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, dialogTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check here, so the dialog must be built with createWithCoupon;
        // onCreateDialog dereferences couponItem.
        couponItem = (CouponListItem) getArguments().getSerializable("arguments_key_coupon_item");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The binding stays local because every handler is set in this method, so nothing needs it
        // afterwards.
        DialogReserveCouponBinding reserveCouponDialogBinding = DialogReserveCouponBinding.inflate(requireActivity().getLayoutInflater());
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(reserveCouponDialogBinding.getRoot());

        setWindowStyle(dialog);

        // A click on the root area dismisses the dialog the same way as cancel.
        reserveCouponDialogBinding.getRoot().setOnClickListener(v -> dismiss());
        reserveCouponDialogBinding.contentLayout.setEnabled(false);

        // usePoint is formatted with the default locale's grouping, so 1500 shows as 1,500 in an
        // English locale, before the resource message is parsed as HTML.
        reserveCouponDialogBinding.messageText.setText(AppUtils.fromHtml(getString(R.string.coupon_reserve_dialog_message, NumberFormat.getNumberInstance().format(couponItem.usePoint))));
        // The action is logged and the coupon handed over only when a listener is set, and dismiss
        // follows in either case.
        reserveCouponDialogBinding.reserveButton.setOnClickListener(v -> {
            if (listener != null) {
                actionLogger.logSelect(ScreenRoute.COUPON_RESERVE_FROM_RESERVE_DIALOG.getRoute());
                listener.onReserveCoupon(couponItem);
            }
            dismiss();
        });
        reserveCouponDialogBinding.cancelButton.setOnClickListener(v -> {
            dismiss();
        });
        applySecureFlag(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is attached here and detached in onDestroyView before super, which pairs
        // presenter calls with the view's lifetime.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. Tracking is skipped while visible is false or a
        // valid notification target screen exists.
        if (!visible || NotificationRepository.getInstance(requireContext()).hasValidTargetScreen()) {
            return;
        }
        // The reserve state is logged under CouponDialog's REQUEST_RESERVE_COUPON type, followed
        // by the reserve dialog's screen view.
        AnalyticsLogger.getInstance().logCouponReserveState(this, couponItem, CouponDialog.CouponDialogType.REQUEST_RESERVE_COUPON);
        screenViewLogger.logScreen(Screen.COUPON_RESERVE_DIALOG.getScreenInfo());
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss avoids an IllegalStateException after state is saved, though the
        // add may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * onReserveCoupon receives the coupon restored from the arguments.
     */
    public interface ReserveCouponListener {
        void onReserveCoupon(CouponListItem item);
    }
}
