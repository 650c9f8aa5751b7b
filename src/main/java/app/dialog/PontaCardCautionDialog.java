/*
 * Shows a full-screen caution dialog whose message, image and button label come in a wide or a
 * tall variant, driven by a presenter. newInstance stores whether a card exists, and
 * onCreateDialog inflates the binding and passes that flag to presenter.initialize. onCreateView
 * wires the buttons, attaches the view and asks the presenter to set it up. showWideImageLayout,
 * showTallImageLayout and dismissWithResult implement the view interface the presenter is attached
 * through, and the presenter is detached in onDestroyView before the binding is cleared.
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
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import databinding.DialogPontaCardCautionBinding;

import presenter.PontaCardCautionDialogPresenter;

import res.R;

import app.util.AppUtils;

import view.PontaCardCautionDialogView;

public class PontaCardCautionDialog extends BaseDialogFragment implements PontaCardCautionDialogView {

    private DialogPontaCardCautionBinding binding;
    private final String dialogTag = getClass().getSimpleName();

    /**
     * Package-private so PontaCardCautionDialogMembersInjector can set it before onCreateDialog
     * uses it.
     */
    PontaCardCautionDialogPresenter presenter;

    public static PontaCardCautionDialog newInstance(boolean isExistPontaCard) {
        PontaCardCautionDialog dialog = new PontaCardCautionDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("argument_key_ponta_card_exist", isExistPontaCard);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setWindowStyle(Dialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Copies the layout's current constraints, changes only the image's ratio and applies them
     * back. In a ratio such as h,400:190 the h makes height follow width, so an image 800 px wide
     * becomes 380 px tall.
     */
    private void setImageRatio(String aspectRatio) {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(binding.constraintLayout);
        cs.setDimensionRatio(binding.cautionImage.getId(), aspectRatio);
        cs.applyTo(binding.constraintLayout);
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, dialogTag);
    }

    @Override
    public void dismissWithResult(boolean isExist) {
        // The dialog is dismissed before the result is reported. With no parent fragment the
        // result is dropped, and a parent that does not implement
        // AuIdLoginCautionDialogEventListener causes a RuntimeException.
        dismiss();
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) return;
        if (parentFragment instanceof AuIdLoginCautionDialogEventListener) {
            ((AuIdLoginCautionDialogEventListener) parentFragment).onCloseDialog(isExist);
        } else {
            throw new RuntimeException("FragmentがAuIdLoginCautionDialogEventListenerを実装している必要があります");
        }
    }

    @Override
    public void showWideImageLayout() {
        binding.messageText.setText(AppUtils.fromHtml(getString(R.string.ponta_card_caution_wide_message)));
        binding.cautionImage.setImageResource(R.drawable.ponta_card_caution_wide_image);
        setImageRatio("h,400:190");
        binding.actionButtonText.setText(R.string.ponta_card_caution_wide_button);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DialogPontaCardCautionBinding.inflate(requireActivity().getLayoutInflater());
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(binding.getRoot());

        setWindowStyle(dialog);

        applySecureFlag(dialog);

        // getArguments must be non-null, so the dialog must come from newInstance. A missing key
        // reads as false.
        presenter.initialize(getArguments().getBoolean("argument_key_ponta_card_exist"));

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding.closeButton.setOnClickListener(_view -> dismiss());
        binding.actionButton.setOnClickListener(_view -> presenter.onClickActionButton());
        presenter.attachView(this);
        presenter.setupView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before super and before binding is cleared, so it is released
        // while the views still exist.
        presenter.detachView();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen view with the simple class name on every resume, including returns from
        // the background.
        presenter.sendScreenViewLog(this.getClass().getSimpleName());
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showTallImageLayout() {
        binding.messageText.setText(AppUtils.fromHtml(getString(R.string.ponta_card_caution_tall_message)));
        binding.cautionImage.setImageResource(R.drawable.ponta_card_caution_tall_image);
        // This ratio is taller than the wide variant: an 800 px wide image becomes 520 px tall.
        setImageRatio("h,400:260");
        binding.actionButtonText.setText(R.string.ponta_card_caution_tall_button);
    }

    /**
     * A parent fragment receives the result through onCloseDialog, with the value passed to
     * dismissWithResult.
     */
    public interface AuIdLoginCautionDialogEventListener {

        void onCloseDialog(boolean isExist);

    }
}
