/*
 * Non-cancelable choice dialog whose two buttons open a PontaCardCautionDialog in the child
 * manager, one with true and one with false. When that dialog closes, onCloseDialog dismisses this
 * one and passes the same value to the parent's gotoPontaIdConnect. The back key opens an exit
 * confirmation instead; its positive button dismisses both dialogs and calls the parent's
 * gotoBackStackByPontaStatusSelectDialog. On resume a screen view is logged only when no child
 * dialog of the listed kinds is on top.
 */
package app.dialog;

import app.util.AppUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import app.res.ColorIds;
import app.res.ResourceIds2;

import app.binding.DialogViewHolder;

import app.presenter.ScreenLogPresenter;

/**
 * Modal choice dialog. Its outcomes go to the parent fragment, which must implement
 * StatusSelectDialogListener.
 */
public class StatusSelectDialog extends BaseDialogFragment implements PontaCardCautionDialog.AuIdLoginCautionDialogEventListener {

    @NonNull
    private final String tag = getClass().getSimpleName();

    private DialogViewHolder viewHolder;
    /**
     * Package-visible so StatusSelectDialogInjector can assign it.
     */
    ScreenLogPresenter tracker;

    public static StatusSelectDialog newInstance() {
        StatusSelectDialog dialog = new StatusSelectDialog();
        return dialog;
    }

    private void setDialogWindow(@NonNull Dialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero dim leaves the screen behind undimmed.
        dialog.getWindow().setDimAmount(0f);
    }

    /**
     * Shown in the child manager; the choice comes back through onCloseDialog, which this class
     * implements.
     */
    private void showConsentDialog(boolean canUsePointCard) {
        PontaCardCautionDialog.newInstance(canUsePointCard)
                .showDialog(getChildFragmentManager());
    }

    /**
     * Shown in the child manager and itself not cancelable, so the only way out is one of its
     * buttons.
     */
    private void confirmExit() {
        final MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance("",
                getString(ResourceIds2.exit_confirm_message),
                getString(ResourceIds2.exit_confirm_positive),
                getString(ResourceIds2.exit_confirm_negative));
        dialogFragment.setCancelable(false);
        // Acts only on the positive button; any other button value is ignored here.
        dialogFragment.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialogFragment.dismiss();
                dismissAndGoBack();
            }
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }


    /**
     * Dismisses first, then notifies. A missing parent ends silently after the dismiss, while a
     * parent without the listener throws.
     */
    private void dismissAndGoBack() {
        dismiss();
        final Fragment parentFragment = getParentFragment();
        if (parentFragment == null) return;
        if (!(parentFragment instanceof StatusSelectDialogListener)) {
            throw new RuntimeException("FragmentがPontaStatusSelectDialogEventListenerを実装している必要があります");
        }
        ((StatusSelectDialogListener) parentFragment).gotoBackStackByPontaStatusSelectDialog();
    }

    private void gotoPontaIdConnect(boolean canUsePointCard) {
        dismiss();
        final Fragment parentFragment = getParentFragment();
        if (parentFragment == null) return;
        if (!(parentFragment instanceof StatusSelectDialogListener)) {
            throw new RuntimeException("FragmentがPontaStatusSelectDialogEventListenerを実装している必要があります");
        }
        ((StatusSelectDialogListener) parentFragment).gotoPontaIdConnect(canUsePointCard);
    }

    @Override
    public void onCloseDialog(boolean canUsePointCard) {
        gotoPontaIdConnect(canUsePointCard);
    }

    public void showDialog(@NonNull FragmentManager fm) {
        show(fm, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        viewHolder = new DialogViewHolder(requireActivity().getLayoutInflater(), getLayoutId());
        final Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(viewHolder.getRoot());
        // ダイアログキャンセル不可能に設定
        setCancelable(false);
        // With cancel disabled the back key would do nothing, so it is caught here on key release.
        // Other key events return false and keep their default handling.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) return false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    confirmExit();
                    return true;
                default:
                    return false;
            }
        });
        setDialogWindow(dialog);
        applySecureFlag(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        viewHolder.title.setText(AppUtils.fromHtml(getString(ResourceIds2.status_select_title)));
        viewHolder.positiveButton.setOnClickListener(v -> showConsentDialog(true));
        viewHolder.negativeButton.setOnClickListener(v -> showConsentDialog(false));
        return view;
    }

    /**
     * Chooses between two layouts through AppUtils.pickLayoutByScreen for the current screen.
     */
    private int getLayoutId() {
        return AppUtils.pickLayoutByScreen(
                requireActivity(), getResources(),
                ColorIds.status_select_layout_primary, ColorIds.status_select_layout_secondary,
                640, 1.3F);
    }

    /**
     * Checks only the last child fragment; returns null when the list is empty or that child is
     * not a DialogFragment.
     */
    private DialogFragment getTopDialog(List<Fragment> fragments) {
        if (fragments.size() > 0 && fragments.get(fragments.size() - 1) instanceof DialogFragment) {
            return (DialogFragment) fragments.get(fragments.size() - 1);
        }
        return null;
    }

    /**
     * 子フラグメントの最前面が表示中のダイアログか否か
     *
     * @return true -> 最前面が BaseDialogFragment または MessageDialogFragment
     */
    private boolean isDialogTop(@Nullable List<Fragment> fragments) {
        // No child fragments means no dialog on top, so onResume logs.
        if (AppUtils.isListEmpty(fragments)) {
            return false;
        } else {
            DialogFragment dialog = getTopDialog(fragments);
            return dialog instanceof BaseDialogFragment || dialog instanceof MessageDialogFragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: when the exit confirmation is the last child and this dialog resumes, no screen
        // view is logged; once no such dialog is last, it is.
        if (!isDialogTop(getChildFragmentManager().getFragments())) {
            tracker.logScreenView(this.getClass().getSimpleName());
        }
    }

    /**
     * Plain add committed with commitAllowingStateLoss, so showing after the host saved its state
     * does not throw.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Both methods run after this dialog has already called dismiss.
     */
    public interface StatusSelectDialogListener {
        void gotoBackStackByPontaStatusSelectDialog();

        void gotoPontaIdConnect(boolean canUsePointCard);
    }
}
