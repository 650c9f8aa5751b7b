/*
 * Shows a full-screen dialog with a transparent background whose only wired control is a close
 * button. create makes an instance without arguments, and onCreateDialog inflates the binding and
 * sizes the window to match its parent. onCreateView wires the close button, which relies on
 * onCreateDialog having run first, and the binding is cleared in onDestroyView.
 */
package app.dialog;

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

import databinding.DialogFullScreen2Binding;

public class FullScreenDialog2 extends BaseDialogFragment {

    private DialogFullScreen2Binding binding;
    private final String dialogTag = getClass().getSimpleName();

    public static FullScreenDialog2 create() {
        return new FullScreenDialog2();
    }

    private void setWindowStyle(Dialog dialog) {
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, dialogTag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        binding = DialogFullScreen2Binding.inflate(requireActivity().getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        setWindowStyle(dialog);

        applySecureFlag(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // binding is set by onCreateDialog, which the fragment framework calls before
        // onCreateView.
        binding.closeButton.setOnClickListener(_view -> dismiss());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the dialog be shown after the host saved its state, at the
        // cost that the add may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
