/*
 * Draws the rank indicator from per-rank badge images, indicator bar segments and Lottie
 * animations. Badge and animation views are looked up by localized rank strings in two maps built
 * once in initView, and unknown ranks fall back to the first-tier views. showRankAnimated sets the
 * badge and bar for a rank, then plays its animation and reports the end through
 * AnimationEndCallback. setCurrentRank sets the same badge and bar, then shows the static badge
 * and hides the animation.
 */
package jp.zenrador.myponta.presentation.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;
import java.util.Map;

import app.res.DrawableIds;
import app.res.ResourceIds2;

import app.binding.RankIndicatorViewBinding;

public class RankMyselfIndicatorView extends ConstraintLayout {
    public interface AnimationEndCallback {
        void onAnimationEnd();
    }

    private RankIndicatorViewBinding binding;
    /**
     * Static badge per rank string; only the three tiers registered in initView are present.
     */
    private final Map<String, ImageView> badgeViews = new HashMap<>();
    /**
     * Lottie view per rank string, keyed the same way as badgeViews.
     */
    private final Map<String, LottieAnimationView> animationViews = new HashMap<>();

    public RankMyselfIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = RankIndicatorViewBinding.inflate(inflater, this, true);

        // ランクごとにバッジのView取得
        badgeViews.put(getResources().getString(ResourceIds2.rankFirstTier), binding.badgeFirstTier);
        badgeViews.put(getResources().getString(ResourceIds2.rankSecondTier), binding.badgeSecondTier);
        badgeViews.put(getResources().getString(ResourceIds2.rankThirdTier), binding.badgeThirdTier);

        // ランクごとにAnimationのView取得
        animationViews.put(getResources().getString(ResourceIds2.rankFirstTier), binding.animationFirstTier);
        animationViews.put(getResources().getString(ResourceIds2.rankSecondTier), binding.animationSecondTier);
        animationViews.put(getResources().getString(ResourceIds2.rankThirdTier), binding.animationThirdTier);
    }

    /**
     * Picks the rank's animation, using the first tier if the rank is unknown, then makes it
     * visible and plays it. The callback runs from onAnimationEnd, and a null callback is allowed.
     */
    private void playRankAnimation(String rank, AnimationEndCallback endCallBack) {
        LottieAnimationView target;
        if (animationViews.containsKey(rank)) {
            target = animationViews.get(rank);
        } else {
            target = binding.animationFirstTier;
        }
        // Without this, each call would add another listener, and an earlier call's callback would
        // also run when this animation ends.
        target.removeAllAnimatorListeners();
        target.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endCallBack != null) {
                    endCallBack.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        target.setVisibility(VISIBLE);
        target.playAnimation();
    }

    /**
     * Shows the rank's static badge and makes its animation INVISIBLE, which keeps its layout
     * space. Unknown ranks fall back to the first-tier views.
     */
    private void updateBadgeVisibility(String rank) {
        ImageView targetRankBadge = badgeViews.containsKey(rank) ? badgeViews.get(rank) : binding.badgeFirstTier;
        targetRankBadge.setVisibility(VISIBLE);

        LottieAnimationView targetAnimation = animationViews.containsKey(rank) ? animationViews.get(rank) : binding.animationFirstTier;
        targetAnimation.setVisibility(View.INVISIBLE);
    }

    /**
     * Third tier sets its badge image and turns on the base plus the left and right third-tier
     * segments. Second tier sets its badge and turns on the base plus its own segment. Any other
     * string uses the first-tier image and the default segment. This only turns views on, so
     * segments shown for an earlier rank stay as they were.
     */
    private void setRankBadgeAndIndicator(String rank) {
        // equals is called on the resource string, so a null rank is handled without a null check
        // and falls to the last branch.
        if (getResources().getString(ResourceIds2.rankThirdTier).equals(rank)) {
            binding.badgeImageThirdTier.setImageResource(DrawableIds.indicatorBadgeThirdTier);
            binding.indicatorBase.setVisibility(VISIBLE);
            binding.indicatorThirdTierLeft.setVisibility(VISIBLE);
            binding.indicatorThirdTierRight.setVisibility(VISIBLE);
        } else if (getResources().getString(ResourceIds2.rankSecondTier).equals(rank)) {
            binding.badgeImageSecondTier.setImageResource(DrawableIds.indicatorBadgeSecondTier);
            binding.indicatorBase.setVisibility(VISIBLE);
            binding.indicatorSecondTier.setVisibility(VISIBLE);
        } else {
            // その他
            binding.badgeImageDefault.setImageResource(DrawableIds.indicatorBadgeFirstTier);
            binding.indicatorDefault.setVisibility(VISIBLE);
        }
    }

    /**
     * The static setup comes first so the badge and bar are in place while the animation plays.
     */
    public void showRankAnimated(String rank, AnimationEndCallback callback) {
        setRankBadgeAndIndicator(rank);
        playRankAnimation(rank, callback);
    }

    /**
     * Turns on the base, left third-tier and extra segments without hiding anything or changing
     * badges.
     */
    public void showDefaultIndicators() {

        {
            binding.indicatorBase.setVisibility(VISIBLE);
            binding.indicatorThirdTierLeft.setVisibility(VISIBLE);
            binding.indicatorExtra.setVisibility(VISIBLE);
        }
    }

    public void setCurrentRank(String rank) {
        setRankBadgeAndIndicator(rank);
        updateBadgeVisibility(rank);
    }
}
