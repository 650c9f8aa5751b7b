/*
 * AlertDialog-based message with an optional title, a positive button and an optional negative
 * button. Callers build it with one of the newInstance overloads, may attach cancel and click
 * listeners, and then call showDialog. The settings are kept in instance fields rather than in the
 * arguments. A static showing flag is set in show and cleared in dismiss and onDestroyView, and it
 * stops a second message dialog from being added while one is up.
 */
package app.dialog;

import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * シンプルMessageダイアログ
 */
public class MessageDialogFragment extends DialogFragment {

    /**
     * Static, so it is shared by every MessageDialogFragment: one visible message blocks show on
     * all others.
     */
    private static boolean showing = false;

    final String tag = this.getClass().getSimpleName();

    /**
     * Set from the attaching Context in onAttach and used to build the AlertDialog; the cast fails
     * if the host Context is not an Activity.
     */
    protected Activity activity;

    private String title;

    private String message;

    private String positiveLabel;

    private String negativeLabel;

    public DialogInterface.OnCancelListener cancelListener;

    public DialogInterface.OnClickListener positiveListener;

    /**
     * The overloads differ only in which fields they fill; a title or negative label that is not
     * given stays null, and a null negative label means no negative button.
     */
    public static MessageDialogFragment newInstance(String message, String positiveBtn) {
        final MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setPositiveLabel(positiveBtn);
        fragment.setMessage(message);
        return fragment;
    }

    public static MessageDialogFragment newInstance(String title, String message, String positiveBtn) {
        final MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setTitle(title);
        fragment.setPositiveLabel(positiveBtn);
        fragment.setMessage(message);
        return fragment;
    }

    public static MessageDialogFragment newInstance(String title, String message, String positiveBtn, String negativeBtn) {
        final MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setTitle(title);
        fragment.setPositiveLabel(positiveBtn);
        fragment.setNegativeLabel(negativeBtn);
        fragment.setMessage(message);
        return fragment;
    }

    public void setNegativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
    }

    public void setPositiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, tag);
    }

    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields from newInstance and the setters live only in this instance, not in the
        // arguments, so they are empty after re-creation; a restored instance is dismissed here.
        if (savedInstanceState != null) {
            dismiss();
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, (dialog, which) -> {
                    // Without a positiveListener the button just closes the dialog; with one,
                    // closing is left to the listener.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                });

        if (!TextUtils.isEmpty(negativeLabel)) {
            // The negative button also calls positiveListener, and the listener tells the two
            // buttons apart by which, BUTTON_NEGATIVE versus BUTTON_POSITIVE.
            dialogBuilder.setNegativeButton(negativeLabel, (dialog, which) -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
        }

        final Dialog dialog = dialogBuilder.create();
        // Same rule as other dialogs: FLAG_SECURE is added only when initPreferenceManager returns
        // false.
        if (AppUtils.initPreferenceManager(getContext())) {
            return dialog;
        }
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Reset here as well, so a dialog removed without dismiss does not keep blocking show.
        showing = false;
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Adds the dialog via commitAllowingStateLoss only when no message dialog is showing; a
        // call while one is up is ignored without notice.
        if (!showing) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            showing = true;
        }
    }
}
