/*
 * Shows a rank requirement's title, description and detail text in a full-screen dialog.
 * newInstance stores the RankRequirement in the arguments and onCreate reads it back.
 * onCreateDialog inflates the binding, and onCreateView wires the close button and copies the
 * three texts into their views. The binding is held only from onCreateDialog until onDestroyView.
 */
package app.dialog;

import binding.RankRequirementBinding;
import app.common.RankRequirement;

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

public class RankRequirementDialogFragment extends BaseDialogFragment {

    private RankRequirementBinding binding;

    private final String tag = getClass().getSimpleName();
    private RankRequirement requirementItem;

    /**
     * Serialized into the arguments so that onCreate can read it back under the same key.
     */
    public static RankRequirementDialogFragment newInstance(RankRequirement requirementItem) {
        RankRequirementDialogFragment dialogFragment = new RankRequirementDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("arguments_key_rank_requirement_display_item", requirementItem);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Full-screen window with a transparent background, so only the layout itself is drawn.
     */
    private void setupWindow(Dialog dialog) {
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        // requirementItem must be non-null here, so the fragment needs its arguments from
        // newInstance.
        binding.titleText.setText(requirementItem.getTitle());
        binding.descriptionText.setText(requirementItem.getDescription());
        binding.detailText.setText(requirementItem.getDetail());
    }

    public void showDialog(FragmentManager manager) {
        this.show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Left null when no arguments are set.
            requirementItem = (RankRequirement) bundle.getSerializable("arguments_key_rank_requirement_display_item");
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // Created here; onCreateView reads this binding, so it must be set first.
        binding = RankRequirementBinding.inflate(requireActivity().getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // ウインドウ調整
        setupWindow(dialog);
        applySecureFlag(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The close button is the only shown control that closes the dialog.
        binding.closeButton.setOnClickListener(v -> dismiss());

        initView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view tree is not kept alive.
        binding = null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added after the host has saved its state,
        // without throwing.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}
