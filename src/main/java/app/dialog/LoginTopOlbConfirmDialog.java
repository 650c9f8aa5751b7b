/*
 * Full-screen confirm dialog with an issue button and a cancel button; each button logs a select
 * event to ScreenOperationLogger before it acts. The view binding is inflated in onCreateDialog
 * and used right after in onCreateView to wire the click listeners, and onDestroyView drops it.
 * The issue button hands off to the parent fragment through OnIssueListener. A parent fragment
 * exists only when the dialog was added through that fragment's child FragmentManager.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.ScreenOperationLogger;

import app.common.ScreenRoute;

import app.binding.ScrollCardBinding2;

public class LoginTopOlbConfirmDialog extends BaseDialogFragment {
    /**
     * Filled in by LoginTopOlbConfirmDialogInjector; both click listeners call it without a null
     * check.
     */
    ScreenOperationLogger logger;

    private final String tag = this.getClass().getSimpleName();

    @Nullable
    private ScrollCardBinding2 binding;

    @NonNull
    public static LoginTopOlbConfirmDialog newInstance() {
        return new LoginTopOlbConfirmDialog();
    }

    private void applyWindowStyle(Dialog dialog) {
        //ウィンドウ背景を透明に
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 全画面と同じ大きさにする
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated here because onCreateView reads binding right afterwards; it stays non-null
        // until onDestroyView.
        binding = ScrollCardBinding2.inflate(requireActivity().getLayoutInflater());

        final Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(binding.getRoot());
        applyWindowStyle(dialog);
        applySecureFlag(dialog);

        return dialog;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @NonNull View view = super.onCreateView(inflater, container, savedInstanceState);

        binding.actionButton.setOnClickListener(v -> {
            logger.logSelect(ScreenRoute.LOGIN_TOP_OLB_CONFIRM_ISSUE.getRoute());
            Fragment parentFragment = LoginTopOlbConfirmDialog.this.getParentFragment();
            // With no parent fragment the click only logs and returns, and the dialog stays open.
            if (parentFragment == null) {
                return;
            }

            if (parentFragment instanceof OnIssueListener) {
                ((OnIssueListener) parentFragment).onIssue();
            } else {
                // If the parent does not implement OnIssueListener, the click throws and the
                // dialog is not dismissed.
                throw new RuntimeException("FragmentがLoginTopOlbConfirmDialogListenerを実装している必要があります");
            }

            dismiss();
        });

        binding.secondaryButton.setOnClickListener(v -> {
            logger.logSelect(ScreenRoute.LOGIN_TOP_OLB_CONFIRM_CANCEL.getRoute());
            dismiss();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Adds the fragment through a transaction committed with commitAllowingStateLoss, so showing
     * after the host has saved its state does not throw; there is no showing guard here.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public interface OnIssueListener {
        void onIssue();
    }
}
