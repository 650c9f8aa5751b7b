/*
 * Hosts the indicator area together with benefit and history buttons, and forwards button taps to
 * a ContentsActionListener. Taps do nothing until setBenefitButton has supplied a non-null
 * listener. setIndicatorData passes rank, popup score and boundary data straight through to the
 * indicator area.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Map;

import app.res.ResourceIds2;

import app.binding.RankIndicatorContentsBinding;

public class RankMyselfIndicatorContentsView extends ConstraintLayout {
    public interface ContentsActionListener {
        void onClickBenefitButton();
        void onClickHistoryButton();
    }

    private RankIndicatorContentsBinding binding;
    private ContentsActionListener listener;

    public RankMyselfIndicatorContentsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = RankIndicatorContentsBinding.inflate(inflater, this, true);

        // The listener is read at tap time, so one registered later through setBenefitButton still
        // receives taps.
        binding.benefitButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickBenefitButton();
            }
        });
        binding.historyButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickHistoryButton();
            }
        });
    }

    public void setIndicatorData(String rank, int scoreLeft, boolean animation, Map<String, Integer> scoreBoundary) {
        binding.indicatorArea.showIndicator(rank, scoreLeft, animation);
        binding.indicatorArea.setScoreBoundary(scoreBoundary);
    }

    /**
     * Always updates the button label, formatted with rankName. A null listener keeps the
     * previously set one instead of clearing it.
     */
    public void setBenefitButton(String rankName, ContentsActionListener listener) {
        binding.benefitButton.setText(getResources().getString(ResourceIds2.benefitButtonFormat, rankName));
        if (listener != null) {
            this.listener = listener;
        }
    }
}
