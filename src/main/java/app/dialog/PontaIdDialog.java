/*
 * Full-screen explanation dialog whose images and texts depend on a PontaIdDialogType passed
 * through the fragment arguments. A static isShowing flag, shared by every instance, turns later
 * show calls into no-ops until the visible dialog is dismissed or its view destroyed. Each resume
 * logs a banner event and a screen view chosen by the type. The injected presenter holds this
 * dialog as its contract while the view exists.
 */
package app.dialog;

import app.util.AnalyticsLogger;

import analytics.ScreenViewLogger;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.DrawableIds;
import app.res.ResourceIds2;

import app.common.Screen;

import app.binding.ScrollCardBinding;

import app.presenter.MenuPresenter;

import app.callback.MarkerInterface;

public class PontaIdDialog extends BaseDialogFragment implements MarkerInterface {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private final static String DIALOG_TYPE = "key_dialog_type";
    /**
     * Set after the commit in show and cleared in dismiss and onDestroyView.
     */
    private static boolean isShowing;
    private final
    @NonNull
    String tag = getClass().getSimpleName();

    @NonNull
    MenuPresenter presenter;
    @NonNull
    ScreenViewLogger tracker;

    private
    @NonNull
    PontaIdDialogType mType;

    private ScrollCardBinding binding;

    /**
     * The type goes into the arguments, not a field, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static PontaIdDialog newInstance(@NonNull PontaIdDialogType type) {
        PontaIdDialog dialog = new PontaIdDialog();
        Bundle args = new Bundle();
        args.putSerializable(DIALOG_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    private void setFullScreen(@NonNull Dialog dialog) {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The recruit variant hides contentGroup and leaves textTwo unset; the au ID variant below
     * fills textTwo and shows the group.
     */
    private void bindRecruitContent() {
        binding.imageThree.setImageResource(DrawableIds.recruit_id_image_three);
        binding.textFour.setText(ResourceIds2.recruit_id_text_four);
        binding.textThree.setText(ResourceIds2.recruit_id_text_three);
        binding.contentGroup.setVisibility(View.GONE);
        binding.imageOne.setImageResource(DrawableIds.recruit_id_image_one);
    }

    private void bindAuIdContent() {
        binding.imageThree.setImageResource(DrawableIds.au_id_image_three);
        binding.textFour.setText(ResourceIds2.au_id_text_four);
        binding.textThree.setText(ResourceIds2.au_id_text_three);
        binding.textTwo.setText(ResourceIds2.au_id_text_two);
        binding.contentGroup.setVisibility(View.VISIBLE);
        binding.imageOne.setImageResource(DrawableIds.au_id_image_one);
    }

    public void showDialog(@NonNull FragmentManager fm) {
        show(fm, tag);
    }

    /**
     * Clears the guard before dismissing so another instance can be shown at once.
     */
    @Override
    public void dismiss() {
        isShowing = false;
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so mType is set when the switch reads it.
        mType = (PontaIdDialogType) getArguments().getSerializable(DIALOG_TYPE);
    }

    @NonNull
    @Override

    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(requireContext());
        binding = ScrollCardBinding.inflate(requireActivity().getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        setFullScreen(dialog);
        binding.imageTwo.setOnClickListener(v -> dismiss());
        // Each type binds its own content; the default branch fails for any value not handled
        // here.
        switch (mType) {
            case RECRUIT_ID:
                bindRecruitContent();
                break;
            case AU_ID:
                bindAuIdContent();
                break;
            default:
                throw new IllegalStateException("mTypeが不正な値になっています");
        }
        applySecureFlag(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        presenter.setContract(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.clearContract();
        // Cleared here too, so a dialog removed without dismiss, such as along with its host, does
        // not block later show calls.
        isShowing = false;
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Example: two quick calls on new instances; the first commits and sets isShowing, and the
        // second returns without adding.
        if (isShowing) return;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        isShowing = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsLogger.getInstance().logBannerShow(mType);
        // RECRUIT_ID logs WHAT_IS_PONTA_WEB; any other type logs WHAT_IS_AU_ID.
        tracker.logScreen((mType == PontaIdDialogType.RECRUIT_ID ? Screen.WHAT_IS_PONTA_WEB : Screen.WHAT_IS_AU_ID).getScreenInfo());
    }

    public enum PontaIdDialogType {
        RECRUIT_ID,
        AU_ID
    }
}
