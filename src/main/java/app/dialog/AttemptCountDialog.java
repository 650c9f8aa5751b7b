/*
 * Shows a full-screen dialog that reports a maximum and a remaining attempt count, and calls back
 * when OK is pressed. createWithCounts stores both counts in the arguments and onCreate reads them
 * back. onCreateDialog inflates the binding into a transparent, match-parent window, and
 * onCreateView fills the texts and wires the buttons. The binding is created in onCreateDialog and
 * cleared in onDestroyView, so it is only valid between those two calls.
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

import databinding.DialogAttemptCountBinding;

import res.R;

import app.util.AppUtils;

public class AttemptCountDialog extends BaseDialogFragment {

    private DialogAttemptCountBinding binding;
    private final String dialogTag = getClass().getSimpleName();
    /**
     * The listener is held only in this field, not in the arguments, so a dialog recreated by the
     * system has no listener and OK just dismisses.
     */
    private AttemptCountListener listener;
    private int maxAttemptCount, remainingCount;

    public static AttemptCountDialog createWithCounts(int maxCount, int remainingCount) {
        AttemptCountDialog dialog = new AttemptCountDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("arguments_key_max_attempt_count", maxCount);
        bundle.putInt("arguments_key_remaining_count", remainingCount);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setWindowStyle(Dialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setListener(AttemptCountListener ok) {
        listener = ok;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, dialogTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, both counts keep their default of 0.
        Bundle arg = getArguments();
        if (arg != null) {
            maxAttemptCount = arg.getInt("arguments_key_max_attempt_count");
            remainingCount = arg.getInt("arguments_key_remaining_count");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DialogAttemptCountBinding.inflate(requireActivity().getLayoutInflater());
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(binding.getRoot());

        setWindowStyle(dialog);

        applySecureFlag(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The resource string is a format pattern. The count is filled in first and the result is
        // then parsed as HTML, so with maxAttemptCount 5 the placeholder becomes 5 before any
        // markup is applied.
        binding.maxAttemptCountText.setText(AppUtils.fromHtml(String.format(getString(R.string.attempt_count_dialog_max_count), maxAttemptCount)));

        binding.remainingCountText.setText(AppUtils.fromHtml(String.format(getString(R.string.attempt_count_dialog_remaining_count), remainingCount)));

        // The listener runs before dismiss, and dismiss runs even when no listener is set.
        binding.okButton.setOnClickListener(_view -> {
            if (listener != null) {
                listener.onClickOkButton();
            }
            dismiss();
        });

        binding.cancelButton.setOnClickListener(_view -> dismiss());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added after the host's state is saved without
        // an IllegalStateException, at the cost that the add can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public interface AttemptCountListener {

        void onClickOkButton();

    }
}
