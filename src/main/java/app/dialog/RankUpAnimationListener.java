/*
 * Chains the rank-up dialog's two animations. Once the entry animation ends, it waits 250 ms and
 * then loads and plays the rank-specific animation file and image folder in the dialog's animation
 * view.
 */
package app.dialog;

import android.view.animation.Animation;

class RankUpAnimationListener implements Animation.AnimationListener {

    final RankUpDialogFragment fragment;

    RankUpAnimationListener(RankUpDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // The 250 ms delay runs on the fragment's handler, and the binding check inside drops the
        // work if the view was destroyed in the meantime.
        fragment.handler.postDelayed(() -> {
            // ダイアログが閉じられた後は何もしない
            if (fragment.binding == null) {
                return;
            }
            fragment.binding.animationView.setImageAssetsFolder(fragment.rankType.imageFolder);
            fragment.binding.animationView.setAnimation(fragment.rankType.animationFile);
            fragment.binding.animationView.playAnimation();
        }, 250);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

}
