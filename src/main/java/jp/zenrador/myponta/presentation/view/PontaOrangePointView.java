/*
 * Shows a point total as grouped digits beside a logo and an animated image loaded with Glide.
 * startLogoAnimation hands the logo's global layout events to LogoAnimationLayoutListener, and
 * setPontaPoint posts its text change through AsyncUtils.runOnUiThread.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import shared.core.base.util.AsyncUtils;

import jp.zenrador.myponta.R;

/**
 * ポイントを表示するためのコンポーネント
 */
public class PontaOrangePointView extends RelativeLayout {
    ImageView animationView;
    ImageView logoView;
    private TextView pointText;

    public PontaOrangePointView(Context context) {
        super(context);
    }

    public PontaOrangePointView(Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void startLogoAnimation() {
        // タブアニメーション
        ViewTreeObserver viewTreeObserver = logoView.getViewTreeObserver();
        // Each call registers a new listener on the logo's tree observer, and this method removes
        // none of them.
        viewTreeObserver.addOnGlobalLayoutListener(new LogoAnimationLayoutListener(this));
    }

    void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_ponta_orange_point, this);
        animationView = root.findViewById(R.id.ponta_card_tab_animation);
        logoView = root.findViewById(R.id.ponta_point_logo);
        pointText = root.findViewById(R.id.ponta_point);

        // ソフトウェアレンダリングで描画する
        animationView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Glide
                .with(context)
                .load(R.raw.ponta_card_tab_animation)
                .into(animationView);
    }

    public void setPontaPoint(String point) {
        // Null or empty input returns early and leaves the previous text in place.
        if (TextUtils.isEmpty(point)) {
            return;
        }

        AsyncUtils.runOnUiThread(() -> {
            try {
                // %,d groups digits according to the default locale, so "12345" becomes "12,345";
                // any text that parseInt rejects, including values beyond the int range, is shown
                // as "-".
                pointText.setText(String.format("%,d", Integer.parseInt(point)));
            } catch (Exception e) {
                pointText.setText("-");
            }
        });
    }
}
