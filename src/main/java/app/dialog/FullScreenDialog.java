/*
 * Full-screen transparent dialog with a single close button. It is added with
 * commitAllowingStateLoss, and on every resume it calls its presenter's showWhatIsPontaId with the
 * class's simple name.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.FullScreenBinding;

import app.presenter.PontaIdDialogPresenter;

public class FullScreenDialog extends BaseDialogFragment {

    @NonNull
    private final String tag = getClass().getSimpleName();

    private FullScreenBinding binding;

    /**
     * Package-visible so FullScreenDialogInjector can assign it; onResume assumes it is set.
     */
    PontaIdDialogPresenter tracker;

    public static FullScreenDialog newInstance() {
        FullScreenDialog dialog = new FullScreenDialog();
        return dialog;
    }

    private void setFullScreen(@NonNull Dialog dialog) {
        // Called after setContentView so the window fills the screen; the transparent background
        // leaves only the layout's own drawing.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showDialog(@NonNull FragmentManager fm) {
        show(fm, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        binding = FullScreenBinding.inflate(requireActivity().getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        binding.closeButton.setOnClickListener(v -> {
            dismiss();
        });
        setFullScreen(dialog);
        applySecureFlag(dialog);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The binding is dropped after the view is torn down so the dialog holds no views past its
        // view lifetime.
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.showWhatIsPontaId(getClass().getSimpleName());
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
}
