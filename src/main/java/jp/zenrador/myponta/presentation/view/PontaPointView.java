/*
 * Shows a point total as digits grouped by locale, and posts the text change through
 * AppUtils.runOnMainThread.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.AppUtils;

import jp.zenrador.myponta.R;

/**
 * ポイントを表示するためのコンポーネント
 */
public class PontaPointView extends RelativeLayout {
    private TextView pointText;

    public PontaPointView(Context context) {
        super(context);
    }

    public PontaPointView(Context context,
                          @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout; after the one-argument constructor, pointText
        // stays null.
        initView(context);


    }

    void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_ponta_point, this);
        pointText = root.findViewById(R.id.ponta_point);
    }

    public void setPontaPoint(String point) {
        // Null or empty text keeps the current value; non-numeric text or a value beyond the int
        // range shows "-", and "1000" shows "1,000" under a locale that groups with commas.
        if (TextUtils.isEmpty(point)) {
            return;
        }

        AppUtils.runOnMainThread(() -> {
            try {
                pointText.setText(String.format("%,d", Integer.parseInt(point)));
            } catch (Exception e) {
                pointText.setText("-");
            }
        });
    }
}
