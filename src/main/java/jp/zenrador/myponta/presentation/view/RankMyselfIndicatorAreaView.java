/*
 * Wraps the rank indicator with a score-left popup per rank and labels for the boundary scores.
 * Both lookups are keyed by the localized rank strings filled once in initView, so callers must
 * pass ranks exactly as those strings. For the top rank, showIndicator resets to the default
 * indicators. Otherwise it picks the rank's popup and either animates the indicator and reveals
 * the popup when the animation ends, or sets the rank and shows the popup at once.
 * setScoreBoundary works on its own and rewrites the boundary labels.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.Map;

import app.res.AttrIds;
import app.res.ResourceIds2;

import app.binding.RankIndicatorBinding;

public class RankMyselfIndicatorAreaView extends ConstraintLayout {

    /**
     * Maps a rank string to its popup, as paired in initView: first tier to thirdPopup, second to
     * firstPopup, third to secondPopup.
     */
    private final Map<String, RankMyselfIndicatorPopupView> popupViews = new HashMap<>();
    /**
     * Maps a rank string to the label for its boundary score; the first tier has no label here.
     */
    private final Map<String, TextView> scoreTextViews = new HashMap<>();

    private RankIndicatorBinding binding;

    public RankMyselfIndicatorAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = RankIndicatorBinding.inflate(inflater, this, true);

        // ランクごとのポップアップ
        popupViews.put(getResources().getString(ResourceIds2.rankFirstTier), binding.thirdPopup);
        popupViews.put(getResources().getString(ResourceIds2.rankSecondTier), binding.firstPopup);
        popupViews.put(getResources().getString(ResourceIds2.rankThirdTier), binding.secondPopup);
        // ランクごとの境界スコア表示
        scoreTextViews.put(getResources().getString(ResourceIds2.rankSecondTier), binding.footerText);
        scoreTextViews.put(getResources().getString(ResourceIds2.rankThirdTier), binding.headerText);
        scoreTextViews.put(getResources().getString(ResourceIds2.rankTopTier), binding.rankText);
    }

    /**
     * Hides all three popups and restores fixed padding of 12dp on the sides and bottom and 10dp
     * on top. It also zeroes the indicator's top margin before asking the indicator to show its
     * default segments.
     */
    private void resetIndicators() {
        binding.thirdPopup.setVisibility(GONE);
        binding.firstPopup.setVisibility(GONE);
        binding.secondPopup.setVisibility(GONE);

        binding.getRoot().setPadding(AppUtils.dpToPx(12.0F, this.getContext()), AppUtils.dpToPx(10.0F, this.getContext()),
                AppUtils.dpToPx(12.0F, this.getContext()), AppUtils.dpToPx(12.0F, this.getContext()));
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) binding.indicatorView.getLayoutParams();
        layoutParams.topMargin = 0;
        binding.indicatorView.setLayoutParams(layoutParams);

        binding.indicatorView.showDefaultIndicators();
    }

    /**
     * A rank missing from scoreBoundary shows "0" so no earlier value stays visible. For example,
     * a map without the top-tier key sets that label to "0".
     */
    private void setScoreText(String rank, TextView scoreText, Map<String, Integer> scoreBoundary) {
        if(!scoreBoundary.containsKey(rank)) {
            scoreText.setText("0");
            return;
        }
        scoreText.setText(String.valueOf(scoreBoundary.get(rank)));
    }

    private void showPopup(RankMyselfIndicatorPopupView popupView, int scoreLeft) {
        // The text is set before the popup becomes visible, so it does not appear with its
        // previous text.
        popupView.setScoreLeft(scoreLeft);
        popupView.setVisibility(VISIBLE);
    }

    public void showIndicator(String rank, int scoreLeft, boolean animation) {
        if (getResources().getString(ResourceIds2.rankTopTier).equals(rank)) {
            resetIndicators();
            return;
        }
        RankMyselfIndicatorPopupView target;

        // Any rank not in popupViews falls back to thirdPopup.
        if (popupViews.containsKey(rank)) {
            target = popupViews.get(rank);
        } else {
            target = binding.thirdPopup;
        }

        // With animation, the popup appears only after the indicator's rank animation ends, fading
        // in with the popupShow animation shortened to 80 ms. target and scoreLeft are captured by
        // the lambda for that later call.
        if (animation) {
            binding.indicatorView.showRankAnimated(
                    rank,
                    () -> {
                        Animation anim = AnimationUtils.loadAnimation(getContext(), AttrIds.popupShow);
                        anim.setDuration(80);
                        showPopup(target, scoreLeft);
                        target.startAnimation(anim);
                    });
        } else {
            binding.indicatorView.setCurrentRank(rank);
            showPopup(target, scoreLeft);
        }
    }

    /**
     * Updates each of the three boundary labels; keys in scoreBoundary that no label uses are
     * ignored.
     */
    public void setScoreBoundary(Map<String, Integer> scoreBoundary) {
        for (Map.Entry<String, TextView> entry :  scoreTextViews.entrySet()) {
            setScoreText(entry.getKey(), entry.getValue(), scoreBoundary);
        }
    }
}
