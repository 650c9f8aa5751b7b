/*
 * Shows one daily stamp slot as a background image chosen from the pair (stampIndex, stamp),
 * optionally with one of five overlay animations played over it. setStampState is the static path:
 * it hides every animation and then picks the drawable. animateStamp reuses it to draw the
 * previous count and then reveals and plays the animation for the newly reached count. No state is
 * kept beyond the inflated binding, so each call redraws entirely from its two arguments.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.AnimationGuideBinding;
import app.res.DrawableIds;

public class DailyMovieStampView extends ConstraintLayout {

    /**
     * Inflated once in the constructor with attachToParent true, so the layout's views become
     * children of this ConstraintLayout; every method assumes it is set.
     */
    private AnimationGuideBinding binding;

    /**
     * Layout inflation from XML uses this two-argument form, which forwards with defStyleAttr 0.
     */
    public DailyMovieStampView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyMovieStampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        binding = AnimationGuideBinding.inflate(inflater, this, true);
    }

    /**
     * アニメーション済みの状態
     */
    public void setStampState(int stamp, int stampIndex) {
        // All five animation views are hidden first, so an overlay left by an earlier animateStamp
        // call never stays on screen. A background exists only when stampIndex is 0 to 4 and stamp
        // runs from stampIndex up to 5. Any other pair, such as stampIndex 2 with stamp 1, leaves
        // backgroundImage showing whatever it had before.
        binding.loadingAnimation.setVisibility(View.INVISIBLE);
        binding.successAnimation.setVisibility(View.INVISIBLE);
        binding.errorAnimation.setVisibility(View.INVISIBLE);
        binding.idleAnimation.setVisibility(View.INVISIBLE);
        binding.celebrationAnimation.setVisibility(View.INVISIBLE);
        switch (stampIndex) {
            case 0:
                if(stamp == 0) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex0Stamp0);
                } else if(stamp == 1) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex0Stamp1);
                } else if(stamp == 2) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex0Stamp2);
                } else if(stamp == 3) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex0Stamp3);
                } else if(stamp == 4) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex0Stamp4);
                } else if(stamp == 5) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex0Stamp5);
                }
                break;
            case 1:
                if(stamp == 1) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex1Stamp1);
                } else if(stamp == 2) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex1Stamp2);
                } else if(stamp == 3) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex1Stamp3);
                } else if(stamp == 4) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex1Stamp4);
                } else if(stamp == 5) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex1Stamp5);
                }
                break;
            case 2:
                if(stamp == 2) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex2Stamp2);
                } else if(stamp == 3) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex2Stamp3);
                } else if(stamp == 4) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex2Stamp4);
                } else if(stamp == 5) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex2Stamp5);
                }
                break;
            case 3:
                if(stamp == 3) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex3Stamp3);
                } else if(stamp == 4) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex3Stamp4);
                } else if(stamp == 5) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex3Stamp5);
                }
                break;
            case 4:
                if(stamp == 4) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex4Stamp4);
                } else if(stamp == 5) {
                    binding.backgroundImage.setImageResource(DrawableIds.stampIndex4Stamp5);
                }
                break;
        }
    }

    /**
     * スタンプへの集約アニメーションを行う
     */

    public void animateStamp(int stamp, int stampIndex) {
        // Animation runs only when the count has moved past this slot's index. Example: stamp 3
        // with stampIndex 1 calls setStampState(2, 1), which draws stampIndex1Stamp2, then plays
        // errorAnimation on top. Stamp 1 with stampIndex 1 takes the else branch and just shows
        // stampIndex1Stamp1. Because stamp > stampIndex, stamp - 1 is never below stampIndex, so
        // the background underneath is a defined pair whenever both values are in range.
        if(stamp != 0 && stamp > stampIndex) {
            setStampState(stamp - 1, stampIndex);
            // Each count from 1 to 5 has its own animation view, and setStampState has just hidden
            // all of them, so only the chosen one ends up visible. A count above 5 shows only the
            // background drawn for stamp - 1.
            switch (stamp) {
                case 1:
                    binding.loadingAnimation.setVisibility(View.VISIBLE);
                    binding.loadingAnimation.playAnimation();
                    break;
                case 2:
                    binding.successAnimation.setVisibility(View.VISIBLE);
                    binding.successAnimation.playAnimation();
                    break;
                case 3:
                    binding.errorAnimation.setVisibility(View.VISIBLE);
                    binding.errorAnimation.playAnimation();
                    break;
                case 4:
                    binding.idleAnimation.setVisibility(View.VISIBLE);
                    binding.idleAnimation.playAnimation();
                    break;
                case 5:
                    binding.celebrationAnimation.setVisibility(View.VISIBLE);
                    binding.celebrationAnimation.playAnimation();
                    break;
                default:
                    break;
            }
        } else {
            setStampState(stamp, stampIndex);
        }
    }

}
