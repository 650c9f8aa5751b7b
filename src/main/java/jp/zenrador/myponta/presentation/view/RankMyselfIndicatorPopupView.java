/*
 * A popup whose only behavior is setScoreLeft. That method formats the given integer into a string
 * resource and parses the result as HTML before setting it, so markup in the resource is rendered
 * as styling rather than shown literally.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds2;

import app.binding.RankIndicatorPopupBinding;

public class RankMyselfIndicatorPopupView extends ConstraintLayout {

    private RankIndicatorPopupBinding binding;

    public RankMyselfIndicatorPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = RankIndicatorPopupBinding.inflate(inflater, this, true);
    }

    public void setScoreLeft(int scoreLeft) {
        binding.scoreText.setText(AppUtils.fromHtml(getResources().getString(ResourceIds2.scoreLeftFormat, scoreLeft)));
    }
}
