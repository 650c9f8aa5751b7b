/*
 * Circular badge that shows a number or a fixed label on a chosen background, using an inflated
 * layout whose container and label are kept in fields. Each public method overwrites only what it
 * sets. setCount and setCouponIcon choose a text size from the number's range, while setCountBadge
 * keeps the last size. The container size changed by setCouponIcon stays until showAvailable or
 * showUnavailable calls resetLayout, so a reused view carries sizes over from its previous call.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import res.R;

public class CircleIconView extends RelativeLayout {

    private RelativeLayout iconContainer;
    private TextView label;

    public CircleIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the children at once, so the findViewById
        // lookups below already work in the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.view_circle_icon, this);
        iconContainer = view.findViewById(R.id.iconContainer);
        label = view.findViewById(R.id.label);
    }

    /**
     * レイアウトをリセットする
     */
    private void resetLayout() {
        // Restores both the container size and the label size to the standard circle dimensions,
        // undoing any earlier setCouponIcon or setCount sizing.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iconContainer.getLayoutParams();
        lp.width = (int)getResources().getDimension(R.dimen.circle_icon_size);
        lp.height = (int)getResources().getDimension(R.dimen.circle_icon_size);
        iconContainer.setLayoutParams(lp);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.circle_icon_text_size));
    }

    /**
     * カウント数をアイコン画像とともに表示する
     */
    public void setCount(int count, boolean isFilledDesign) {
        // Thresholds by digit count: 99 uses the under-100 size, 100 to 999 the under-1000 size,
        // 1000 to 9999 the under-10000 size, and 10000 or more the last bucket. Negative counts
        // fall into the first branch.
        if (count < 100) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.count_text_size_under_100));
        } else if (count < 1000) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.count_text_size_under_1000));
        } else if (count < 10000) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.count_text_size_under_10000));
        } else {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.count_text_size_over_10000));
        }
        label.setText(String.valueOf(count));
        // Background and text colour change as a pair, while the container size is left as the
        // last call set it.
        if (isFilledDesign) {
            iconContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_circle_filled, null));
            label.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_on_filled, null));
        } else {
            iconContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_circle, null));
            label.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_default, null));
        }
    }

    /**
     * カウント数を数値のみで表示する
     */
    public void setCountBadge(int count, boolean isFilledDesign) {
        // Unlike setCount, this does not change the text size, so the label keeps the size from
        // the previous call or from the layout.
        label.setText(String.valueOf(count));
        if (isFilledDesign) {
            iconContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rect_100dp_white_red_stroke, null));
            label.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_on_filled, null));
        } else {
            iconContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rect_200dp_red_stroke, null));
            label.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_default, null));
        }
    }

    /**
     * Both status methods call resetLayout first, so a view sized for a coupon returns to circle
     * size before its label text is replaced.
     */
    public void showUnavailable() {
        resetLayout();
        iconContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_circle_unavailable, null));
        label.setText(getResources().getString(R.string.circle_unavailable_label));
        label.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_discount, null));
    }

    public void showAvailable() {
        resetLayout();
        iconContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_circle_available, null));
        label.setText(getResources().getString(R.string.circle_available_label));
        label.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_on_filled, null));
    }

    /**
     * クーポンのアイコン画像を表示する。<br>
     * クーポンアイコンは枚数によって文字サイズが変わるので、枚数を渡せるようにする。
     */
    public void setCouponIcon(int couponAmount) {
        // The container is resized before its background is set, and the new size remains for
        // later setCount or setCountBadge calls.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iconContainer.getLayoutParams();
        lp.width = (int)getResources().getDimension(R.dimen.coupon_icon_size);
        lp.height = (int)getResources().getDimension(R.dimen.coupon_icon_size);
        iconContainer.setLayoutParams(lp);
        iconContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_circle, null));
        // クーポンの枚数について
        if (couponAmount < 1000) {
            // Coupon thresholds: 999 uses the smallest-count size, 1000 to 9999 the middle one,
            // and 10000 and above the last.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.coupon_text_size_under_1000));
        } else if (couponAmount < 10000) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.coupon_text_size_under_10000));
        } else {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.coupon_text_size_over_10000));
        }

        label.setText(String.valueOf(couponAmount));
    }
}
