package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.NumberFormat;

import app.binding.CardGridBinding;

public class IncreasePointView extends ConstraintLayout {
    private TextView pointText;

    public IncreasePointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        CardGridBinding binding = CardGridBinding.inflate(LayoutInflater.from(context), this, true);
        pointText = binding.thirdText;
    }
    public void setPoint(int point){
        // Uses the default locale's grouping. For example, 12345 becomes "12,345P" where comma
        // grouping is used. Values are not capped.
        pointText.setText(String.format("%sP", NumberFormat.getInstance().format(point)));
    }
}
