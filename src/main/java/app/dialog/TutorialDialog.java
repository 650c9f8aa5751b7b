/*
 * Runs a full-screen, non-cancelable tutorial as a fixed chain of fade animations over three
 * stages: introCard with dougaSection, iwIntro with iwSection, and rankIntro with rankSection.
 * Each stage fades in its intro, then its section and the next button, which is enabled only when
 * the section's fade-in ends. A press disables the button, logs the choice and fades the stage
 * out, and the fade-out's end starts the next stage. The parent fragment must implement
 * TutorialDialogListener and is told when the first fade ends, when the last fade-out starts and
 * after dismissal.
 */
package app.dialog;

import analytics.ScreenViewLogger;
import analytics.ScreenOperationLogger;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.AnimIds;
import app.res.StringIds;

import app.common.Screen;
import app.common.ScreenRoute;

import app.binding.TutorialDialogBinding;

import app.presenter.TutorialPresenter;

/**
 * チュートリアル画面ダイアログ
 */
public class TutorialDialog extends BaseDialogFragment {
    /**
     * The tag under which showDialog adds this dialog.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Injected by TutorialDialogMembersInjector. tutorialLogger logs button presses,
     * tutorialRepository logs stage views, and tutorialManager records and reports whether the
     * tutorial is needed.
     */
    ScreenOperationLogger tutorialLogger;
    ScreenViewLogger tutorialRepository;
    TutorialPresenter tutorialManager;

    /**
     * Set in onAttach, which throws unless the parent implements the interface, so the animation
     * callbacks can use it without a null check.
     */
    private TutorialDialogListener listener;
    private TutorialDialogBinding binding;

    /**
     * Goes through the overridden show below, using the class's simple name as the tag.
     */
    public void showDialog(FragmentManager manager) {
        this.show(manager, tag);
    }

    private void showDougaSection() { // フェードインアニメーションの処理
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fade_in);
        // Explicit durations override the animation resource's: 640 ms for sections, 520 ms for
        // intros, 400 ms for stage fade-outs and 250 ms for the final close.
        fadeInAnimation.setDuration(640);
        binding.dougaSection.setVisibility(View.VISIBLE);
        // The button label is reset on each section, since the last stage switches it to the
        // final-button text.
        binding.nextButton.setText(StringIds.tutorial_next_button);
        binding.nextButton.setVisibility(View.VISIBLE);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The screen view is logged and the button enabled only once the fade-in ends, so
                // taps during the animation find it disabled.
                tutorialRepository.logScreen(Screen.TUTORIAL_DOUGA.getScreenInfo());
                binding.nextButton.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.dougaSection.startAnimation(fadeInAnimation);
        binding.nextButton.startAnimation(fadeInAnimation);
    }

    private void hideIntroCard() {// フェードアウトアニメーション処理 introCard・dougaSection・次へボタンを同時にフェードアウト
        binding.introContent.setVisibility(View.VISIBLE);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fade_out);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting these views GONE makes the click handler's first branch stop matching,
                // so the next press falls through to the iwSection branch.
                binding.introCard.setVisibility(View.GONE);
                binding.dougaSection.setVisibility(View.GONE);
                binding.nextButton.setVisibility(View.GONE);
                showIwIntro();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.introCard.startAnimation(fadeOutAnimation);
        binding.dougaSection.startAnimation(fadeOutAnimation);
        binding.nextButton.startAnimation(fadeOutAnimation);
    }

    private void showIntroCard() {// フェードインアニメーションの処理
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fade_in);
        fadeInAnimation.setDuration(520);
        binding.introCard.setVisibility(View.VISIBLE);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The parent is told the first fade has ended before the first section starts.
                listener.onFirstAnimationEnded();
                showDougaSection();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.introCard.startAnimation(fadeInAnimation);
    }

    private void closeTutorial() {
        // The parent is notified when the final fade-out starts, not when it ends.
        listener.onLastFadeOutAnimationStart();

        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fade_out);
        fadeOutAnimation.setDuration(250);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The root is hidden before dismissal so the faded content does not appear again
                // after the animation ends. The parent's onDismiss is called last.
                binding.getRoot().setVisibility(View.GONE);
                dismiss();
                listener.onDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.getRoot().startAnimation(fadeOutAnimation);
    }

    private void showIwSection() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fade_in);
        fadeInAnimation.setDuration(640);
        binding.iwSection.setVisibility(View.VISIBLE);
        binding.nextButton.setText(StringIds.tutorial_next_button);
        binding.nextButton.setVisibility(View.VISIBLE);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Logs the second stage's screen view and enables the button once its fade-in
                // ends.
                tutorialRepository.logScreen(Screen.TUTORIAL_IW.getScreenInfo());
                binding.nextButton.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.iwSection.startAnimation(fadeInAnimation);
        binding.nextButton.startAnimation(fadeInAnimation);
    }

    private void hideIwIntro() {
        // iwOverlay is shown as the second stage fades out and is left visible afterwards.
        binding.iwOverlay.setVisibility(View.VISIBLE);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fade_out);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding iwSection moves the next press to the rankSection branch, once
                // showRankIntro has run.
                binding.iwIntro.setVisibility(View.GONE);
                binding.iwSection.setVisibility(View.GONE);
                binding.nextButton.setVisibility(View.GONE);
                showRankIntro();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.iwIntro.startAnimation(fadeOutAnimation);
        binding.iwSection.startAnimation(fadeOutAnimation);
        binding.nextButton.startAnimation(fadeOutAnimation);
    }

    private void showIwIntro() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fade_in);
        fadeInAnimation.setDuration(520);
        binding.iwIntro.setVisibility(View.VISIBLE);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The section fades in only after the intro's fade-in has finished.
                showIwSection();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.iwIntro.startAnimation(fadeInAnimation);
    }

    private void showRankSection() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fade_in);
        fadeInAnimation.setDuration(640);
        binding.rankSection.setVisibility(View.VISIBLE);
        // The last stage uses the final-button text; a press here leads to closeTutorial.
        binding.nextButton.setText(StringIds.tutorial_last_button);
        binding.nextButton.setVisibility(View.VISIBLE);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Logs the last stage's screen view and enables the button when its fade-in ends.
                tutorialRepository.logScreen(Screen.TUTORIAL_MY_RANK.getScreenInfo());
                binding.nextButton.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.rankSection.startAnimation(fadeInAnimation);
        binding.nextButton.startAnimation(fadeInAnimation);
    }


    private void showRankIntro() {// フェードインアニメーションの処理
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fade_in);
        fadeInAnimation.setDuration(520);

        binding.rankIntro.setVisibility(View.VISIBLE);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains into the rank section once the intro's fade-in ends.
                showRankSection();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.rankIntro.startAnimation(fadeInAnimation);
    }

    public interface TutorialDialogListener {
        void onFirstAnimationEnded();

        void onDismiss();

        void onLastFadeOutAnimationStart();
    }

    public static TutorialDialog newInstance() {
        return new TutorialDialog();
    }

    @Override
    public void onAttach(Context context) {
        // A null parent fragment also fails the instanceof check, so this dialog cannot be
        // attached without a parent that implements the listener.
        super.onAttach(context);

        //親Fragmentのクラスにそれぞれのインターフェースが実装されていることを前提とする
        Fragment fragment = this.getParentFragment();

        if (!(fragment instanceof TutorialDialogListener)) {
            throw new RuntimeException("親FragmentがTutorialDialogListenerを実装している必要があります");
        }
        listener = (TutorialDialogListener) fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        FragmentActivity mActivity = requireActivity();
        LayoutInflater inflater = mActivity.getLayoutInflater();
        binding = TutorialDialogBinding.inflate(inflater);
        View layout = binding.getRoot();

        dialog.setContentView(layout);
        // A color of 0 is fully transparent, so only the layout's own backgrounds show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setWindowAnimations(-1);
        // Back cannot close the tutorial; the only way out is closeTutorial or the early dismiss
        // below.
        setCancelable(false);
        applySecureFlag(dialog);

        // The button is disabled at once so repeated taps during the fade-out are ignored. The
        // branches are checked in stage order, and only the first stage marks the tutorial as
        // shown, so leaving after it still counts. If no section is visible, the button simply
        // stays disabled.
        binding.nextButton.setOnClickListener(v -> {
            binding.nextButton.setEnabled(false);
            if (binding.dougaSection.getVisibility() == View.VISIBLE) {
                tutorialLogger.logSelect(ScreenRoute.TUTORIAL_DOUGA.getRoute());
                tutorialManager.markTutorialShown();
                hideIntroCard();
            } else if (binding.iwSection.getVisibility() == View.VISIBLE) {
                tutorialLogger.logSelect(ScreenRoute.TUTORIAL_IW.getRoute());
                hideIwIntro();
            } else if (binding.rankSection.getVisibility() == View.VISIBLE) {
                tutorialLogger.logSelect(ScreenRoute.TUTORIAL_MY_RANK.getRoute());
                closeTutorial();
            }
        });
        // On recreation, when the presenter reports the tutorial is no longer required, the dialog
        // dismisses without animating. In every other case the sequence restarts from the intro
        // card.
        if (savedInstanceState != null && tutorialManager.isTutorialRequired() == false) {
            dismiss();
            return dialog;
        }
        showIntroCard();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null after the superclass call; any use of binding after this point finds null.
        binding = null;

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // Added with commitAllowingStateLoss and no transition, so showing it after state is saved
        // does not throw.
        ft.add(this, tag);

        ft.commitAllowingStateLoss();
    }
}
