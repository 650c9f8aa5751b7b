/*
 * Single-choice list dialog whose items and preselected index travel in the arguments Bundle and
 * are read back in onCreate. onCreateDialog fills an ArrayAdapter with the items and builds a
 * platform AlertDialog with the initial index checked. A tap goes to the item listener, or
 * dismisses the dialog when no listener is set. The cancel and item listeners are plain fields
 * that the caller sets before showDialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Single choiceダイアログ
 */
public class SingleChoiceDialogFragment extends BaseDialogFragment {

    /**
     * The index is passed to setSingleChoiceItems as the checked row, so -1 leaves no row checked.
     */
    public static SingleChoiceDialogFragment newInstance(ArrayList<String> items, int intialSelectedIndex) {
        SingleChoiceDialogFragment dialog = new SingleChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("arguments_key_items", items);
        args.putInt("arguments_key_initial_index", intialSelectedIndex);
        dialog.setArguments(args);
        return dialog;
    }

    private final String tag = this.getClass().getSimpleName();

    private ArrayList<String> items;

    private int initialIndex;

    private Activity activity;

    private DialogInterface.OnCancelListener cancelListener;

    private DialogInterface.OnClickListener itemListener;

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setItemListener(DialogInterface.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, tag);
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, items stays null and initialIndex stays 0.
        if (arguments != null) {
            items = getArguments().getStringArrayList("arguments_key_items");
            initialIndex = getArguments().getInt("arguments_key_initial_index");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The listeners are plain fields and are not restored on re-creation; a restored instance
        // is dismissed here.
        if (savedInstanceState != null) {
            dismiss();
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                android.R.layout.select_dialog_singlechoice);
        adapter.addAll(items);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(adapter, initialIndex, (dialog1, which) -> {
                    // which is the tapped row's position in items, for example 2 for the third
                    // item; with a listener set, closing the dialog is left to that listener.
                    if (itemListener != null) {
                        itemListener.onClick(dialog1, which);
                    } else {
                        dismiss();
                    }
                })
                .create();
        applySecureFlag(dialog);
        return dialog;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // There is no showing guard: each call adds this instance again through
        // commitAllowingStateLoss.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
