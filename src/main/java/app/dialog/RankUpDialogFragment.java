/*
 * Plays a rank-up celebration dialog for the rank named in the arguments. onCreate maps the given
 * title string to a RankUpType and creates a Handler, and onCreateDialog inflates the binding.
 * onCreateView sets the rank icon, wires the close button and starts a 350 ms entry animation.
 * RankUpAnimationListener takes over when that animation ends and, after a delay, plays the rank's
 * animation file. It reads binding, rankType and handler directly, which is why those fields are
 * package-visible.
 */
package app.dialog;

import binding.RankUpBinding;
import app.res.AttrIds;
import app.res.DrawableIds;
import app.res.ResourceIds2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class RankUpDialogFragment extends BaseDialogFragment {

    RankUpBinding binding;
    /**
     * Null if the fragment has no arguments; otherwise it is always one of the three types.
     */
    RankUpType rankType;
    Handler handler;

    private final String tag = getClass().getSimpleName();

    /**
     * Links each rank-name string resource to its icon, animation file and image folder.
     */
    enum RankUpType {
        SILVER(ResourceIds2.rankSilver, DrawableIds.rankUpSilver, "rankup_silver.json", "rankup_silver_images"),
        GOLD(ResourceIds2.rankGold, DrawableIds.rankUpGold, "rankup_gold.json", "rankup_gold_images"),
        KING(ResourceIds2.rankKing,DrawableIds.rankUpKing, "rankup_king.json", "rankup_king_images");

        private final int titleRes;
        private final int iconRes;
        final String animationFile;
        final String imageFolder;

        RankUpType(int titleRes, int iconRes, String animationFile, String imageFolder) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.animationFile = animationFile;
            this.imageFolder = imageFolder;
        }

        /**
         * Compares the title with each rank's localized string in declaration order, and any title
         * that matches none, including null, gives SILVER. For example, a title equal to the
         * localized rankGold string returns GOLD.
         */
        public static RankUpType fromTitle(Context context, String title) {
            for ( RankUpType rank : values() ){
                if ( context.getString(rank.titleRes).equals(title) ) {
                    return rank;
                }
            }
            // 一致しない場合はシルバー
            return RankUpType.SILVER;
        }

    }

    private void playEntryAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), AttrIds.rankUpEnter);
        // Replaces the duration from the loaded resource with 350 ms.
        animation.setDuration(350);
        animation.setAnimationListener(new RankUpAnimationListener(this));
        // Made visible right before the animation starts, so the root appears together with the
        // animation.
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.getRoot().startAnimation(animation);
    }

    public static RankUpDialogFragment newInstance(String rankType) {
        RankUpDialogFragment dialogFragment = new RankUpDialogFragment();
        Bundle args = new Bundle();
        args.putString("arguments_key_rank", rankType);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void setupWindow(Dialog dialog) {
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showDialog(FragmentManager manager) {
        this.show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            String rankTitle = bundle.getString("arguments_key_rank");
            // requireContext is valid here because onCreate runs after onAttach.
            rankType = RankUpDialogFragment.RankUpType.fromTitle(requireContext(), rankTitle);
        }
        // Created on the thread that runs onCreate, so the listener's delayed work runs on that
        // same thread.
        handler = new Handler();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // onCreateView depends on this binding being set.
        binding = RankUpBinding.inflate(requireActivity().getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // ウインドウ調整
        setupWindow(dialog);

        applySecureFlag(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // rankType must be set here, which needs the arguments from newInstance.
        binding.iconImage.setImageResource(rankType.iconRes);

        binding.closeButton.setOnClickListener((View.OnClickListener)view1 -> dismiss());

        // Starts the chain that RankUpAnimationListener continues once the entry animation ends.
        playEntryAnimation();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binding lets the listener's delayed work see that the view is gone and skip
        // playing.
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
