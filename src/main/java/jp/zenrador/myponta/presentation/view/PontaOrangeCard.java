/*
 * A card view that shows the member's barcode and number, a point count through
 * PontaOrangePointView, and a notice above the barcode on first login or when the points reach
 * 2500. Only the two-argument constructor inflates the layout; after the one-argument constructor
 * every child view stays null, so the public methods check for null before using them. View
 * updates are posted through AsyncUtils.runOnUiThread.
 */
package jp.zenrador.myponta.presentation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import shared.core.base.util.AnalyticsTracker;
import shared.core.base.util.AsyncUtils;
import shared.core.base.util.BarcodeHelper;
import shared.core.base.util.BarcodeUtils;
import shared.core.base.util.UrlOpener;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * カードコンポーネント
 */
public class PontaOrangeCard extends RelativeLayout {

    private Context context;
    private PontaOrangePointView pointView;
    private ImageView barcodeView;
    private TextView pidTextView;
    private TextView highPointNoticeView;
    /**
     * Mirrors BarcodeHelper's active state as of the last touch release on the barcode.
     */
    public boolean barcodeReady;

    /**
     * The notice threshold: a parsed value of 2500 or more counts as a high point count.
     */
    private final int minimumHighPoint = 2500;

    public PontaOrangeCard(Context context) {
        super(context);
    }

    public PontaOrangeCard(Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_ponta_orange_card, this);
        pointView = root.findViewById(R.id.point_view);
        barcodeView = root.findViewById(R.id.barcode_view);
        pidTextView = root.findViewById(R.id.pid_text_view);
        highPointNoticeView = root.findViewById(R.id.notification_high_point_use);

        // タッチ終了時に BarcodeHelper の状態を切り替えて取得する
        barcodeView.setOnTouchListener((v, event) -> {
            // Only the release event toggles the state, so one tap flips it once; returning true
            // consumes every event, including the press, so no click or long press reaches the
            // barcode.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                BarcodeHelper.getInstance().toggle();
                barcodeReady = BarcodeHelper.getInstance().isActive();
            }
            return true;
        });
    }

    // 高額ポイントかどうか
    private boolean isHighPoint(String point) {
        boolean isHighPoint = false;
        // ポイントがnullの場合など
        try {
            // parseInt throws NumberFormatException for null, empty or non-numeric text and for
            // values outside the int range, and these cases leave the result false; for example
            // "2500" gives true, while "2499" and "abc" give false.
            isHighPoint = Integer.parseInt(point) >= minimumHighPoint;
        } catch (NumberFormatException ignore) {
        }

        return isHighPoint;
    }

    /**
     * pointViewのアニメーションを開始させるメソッド
     */
    public void startAnimation() {
        if (pointView != null) {
            pointView.startLogoAnimation();
        }
    }

    /**
     * 会員番号のバーコードと番号を表示するメソッド
     */
    public void loadBarcode() {
        String pid = UserRepository.getInstance().getPID(context);
        // The barcode is drawn only for a PID that passes isValidPid; otherwise the previous image
        // and text stay in place.
        if (UserRepository.isValidPid(pid) && barcodeView != null) {
            AsyncUtils.runOnUiThread(() -> {
                barcodeView.setImageBitmap(BarcodeUtils.createBarcodeBitmap(pid));
                pidTextView.setText(BarcodeUtils.formatPid(pid));
            });
        }
    }

    /**
     * 初回ログイン時または高額ポイントの場合にバーコード（会員番号）の上部に
     * 文言を表示させるメソッド
     */
    public void setHighPointUseNotice(String point) {
        if (highPointNoticeView != null) {
            // The notice is shown when the cached first-login flag is set or the point count is
            // high; the view is never hidden here when both are false, so a notice shown earlier
            // stays visible.
            boolean highPointUseFlag = UserRepository.getInstance()
                    .isFirstLoginCache(context) || isHighPoint(point);
            if (highPointUseFlag) {
                // The analytics event fires every time this branch runs, even when the notice is
                // already visible.
                AsyncUtils.runOnUiThread(() -> {
                    highPointNoticeView.setVisibility(View.VISIBLE);
                    // The underline bit is ORed in so the existing paint flags are kept.
                    highPointNoticeView.setPaintFlags(
                            highPointNoticeView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    // Tapping the underlined notice opens a fixed help page through UrlOpener.
                    highPointNoticeView.setOnClickListener(view -> UrlOpener.open(
                            "https://faq.pointcard.example/as/scope3/card/cardweb_sp/Detail.aspx?id=2890",
                            context));

                    // 文言表示時の計測
                    AnalyticsTracker.getInstance().trackHighPointNoticeShown();
                });
            }
        }
    }


    /**
     * pointView にポイントをセットする。
     *
     * @param point ポイント
     */
    public void setPontaPoint(String point) {
        if (pointView != null) {
            pointView.setPontaPoint(point);
        }
    }
}
