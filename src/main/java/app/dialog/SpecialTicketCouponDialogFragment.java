/*
 * Shows a full-screen ticketing confirmation for a special coupon passed through the arguments.
 * onCreate reads the CouponListItem back, and onCreateDialog inflates the card layout. The
 * secondary button logs the special-ticket route and passes the item to the
 * OnIssueSpecialCouponListener, while the primary button and taps on the root only close.
 * CouponDialogInjector fills the tracker, presenter and screen view logger fields. The presenter
 * is bound to this view between onCreateView and onDestroyView, and onResume logs screen analytics
 * unless a notification target screen is pending.
 */
package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.binding.CardItemBinding2;
import app.callback.SettingContract;
import app.common.Screen;
import app.common.ScreenRoute;
import app.presenter.TrackingPresenter;
import app.res.ResourceIds2;
import app.util.AnalyticsLogger;
import app.util.AppUtils;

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

import javax.inject.Inject;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.repository.NotificationRepository;

public class SpecialTicketCouponDialogFragment extends BaseDialogFragment implements SettingContract {
    private CouponListItem couponItem;
    /**
     * Used as the showDialog tag, and shared by every instance of this class.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * When unset, the issue button just closes the dialog.
     */
    private OnIssueSpecialCouponListener listener;

    public interface OnIssueSpecialCouponListener {
        void onIssueSpecialCoupon(CouponListItem couponItem);
    }

    public static SpecialTicketCouponDialogFragment newInstance(CouponListItem couponItem) {
        SpecialTicketCouponDialogFragment dialogFragment = new SpecialTicketCouponDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("arguments_key_coupon_item", couponItem);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void setupWindow(Dialog dialog) {
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(OnIssueSpecialCouponListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager) {
        this.show(manager, tag);
    }

    /**
     * Package-visible so that CouponDialogInjector can assign it.
     */
    @Inject
    ScreenOperationLogger tracker;
    @Inject
    TrackingPresenter presenter;
    @Inject
    ScreenViewLogger repository;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        couponItem = (CouponListItem)getArguments().getSerializable("arguments_key_coupon_item");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CardItemBinding2 binding = CardItemBinding2.inflate(requireActivity().getLayoutInflater());
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(binding.getRoot());
        setupWindow(dialog);

        // A tap on the root closes the dialog without issuing the coupon.
        binding.getRoot().setOnClickListener((View.OnClickListener)view -> dismiss());
        binding.cardView.setEnabled(false);
        binding.titleText.setText(AppUtils.fromHtml(getString(ResourceIds2.couponTicketDialogTitle)));
        // Tracking and the callback happen only when a listener is set, with tracking first;
        // dismiss follows in every case.
        binding.secondaryButton.setOnClickListener(view -> {
            if ( listener != null) {
                tracker.logSelect(ScreenRoute.COUPON_TICKETING_FROM_SPECIAL_TICKET_DIALOG.getRoute());
                listener.onIssueSpecialCoupon(couponItem);
            }
            dismiss();
        });
        binding.primaryButton.setOnClickListener((View.OnClickListener)view -> dismiss());

        applySecureFlag(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment as the presenter's contract; it is cleared in onDestroyView
        // before super.
        presenter.setContract(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.clearContract();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!visible) return;

        NotificationRepository notificationRepository = NotificationRepository.getInstance(requireContext());
        // A pending valid notification target suppresses this dialog's analytics.
        if (notificationRepository.hasValidTargetScreen()) return;

        // Uses the same request-ticket type as the regular coupon dialog, while the screen info
        // logged next is the special-ticket one.
        AnalyticsLogger.getInstance().logCouponReserveState(this, couponItem, CouponDialog.CouponDialogType.REQUEST_TICKET_COUPON);
        repository.logScreen(Screen.COUPON_REQUEST_SPECIAL_TICKET_DIALOG.getScreenInfo());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids an exception when the host's state is already saved, but
        // the dialog may then not be restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}
