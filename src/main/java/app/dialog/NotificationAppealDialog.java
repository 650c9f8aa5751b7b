/*
 * Shows a full-screen, non-cancelable dialog with a single action button. Tapping the button
 * dismisses the dialog and asks the parent fragment, through NotificationAppealListener, to start
 * the notification permission request. display() shows it under the class-name tag with a
 * state-loss-tolerant commit.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.CardActionBinding;

public class NotificationAppealDialog extends BaseDialogFragment {
    private CardActionBinding binding;
    private final String tag = getClass().getSimpleName();

    private void applyFullScreenLayout(Dialog dialog2) {
        // -1 is MATCH_PARENT for both width and height, and the transparent background lets the
        // layout fill the window.
        dialog2.getWindow().setLayout(-1, -1);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public static NotificationAppealDialog newInstance() {
        return new NotificationAppealDialog();
    }

    public void display(FragmentManager fragmentManager) {
        show(fragmentManager, this.tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(requireContext());
        CardActionBinding inflate = CardActionBinding.inflate(requireActivity().getLayoutInflater());
        this.binding = inflate;
        dialog.setContentView(inflate.getRoot());
        this.binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                NotificationAppealDialog.this.onButtonClicked(view);
            }
        });
        applyFullScreenLayout(dialog);
        // The secure flag comes from BaseDialogFragment, as do the other dialog settings applied
        // here.
        applySecureFlag(dialog);
        // The user can leave the dialog only through the action button.
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        FragmentTransaction fragmentTransactionQ = fragmentManager.beginTransaction();
        fragmentTransactionQ.add(this, str);
        fragmentTransactionQ.commitAllowingStateLoss();
    }

    public interface NotificationAppealListener {
        void goNotificationPermissionRequest();
    }

    private void onButtonClicked(View view) {
        NotificationAppealListener notificationAppealListener;
        // Dismisses before notifying the parent, so the permission request starts after the dialog
        // is closed.
        dismiss();
        Fragment parentFragment = getParentFragment();
        // With no parent fragment the tap only dismisses. A parent that lacks the interface causes
        // a RuntimeException.
        if (parentFragment != null) {
            if (!(parentFragment instanceof NotificationAppealListener)) {
                throw new RuntimeException("FragmentがNotificationAppealDialogEventListenerを実装している必要があります");
            }
            notificationAppealListener = (NotificationAppealListener) parentFragment;
            notificationAppealListener.goNotificationPermissionRequest();
        }
    }
}
