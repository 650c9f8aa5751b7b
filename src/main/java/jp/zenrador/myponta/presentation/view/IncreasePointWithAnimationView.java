package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.text.NumberFormat;

import app.binding.AnimatedCardsBinding;

public class IncreasePointWithAnimationView extends ConstraintLayout {
    private TextView pointText;
    private LottieAnimationView animationView;

    public IncreasePointWithAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        AnimatedCardsBinding binding = AnimatedCardsBinding.inflate(LayoutInflater.from(context), this, true);
        pointText = binding.footerText;
        animationView = binding.animationView;
    }
    public void playAnimation(){
        animationView.playAnimation();
    }
    public void setPoint(int point){
        // Caps the displayed value at eight digits, so 123456789 shows as "99,999,999P" with comma
        // grouping. Negative values pass unchanged.
        int calculatePoint = Math.min(point, 99999999);
        pointText.setText(String.format("%sP", NumberFormat.getInstance().format(calculatePoint)));
    }
}
