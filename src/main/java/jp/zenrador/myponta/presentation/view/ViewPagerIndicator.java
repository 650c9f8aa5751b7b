/*
 * Shows a centred horizontal row of radio buttons, one per page, with one checked to mark the
 * current page. setCount rebuilds the buttons, then selects the first through setCurrentPosition,
 * which forces any index into range before checking that button.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import res.Dimens;
import res.Drawables;

public class ViewPagerIndicator extends RadioGroup {

    /**
     * Number of buttons made by the last setCount call; positions are clamped against it.
     */
    private int count;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        this.count = count;

        // Drops earlier buttons so repeated calls do not pile up.
        removeAllViews();

        for (int index = 0; index < count; index++) {
            RadioButton button = new RadioButton(getContext());
            LinearLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.leftMargin = getResources().getDimensionPixelSize(Dimens.INDICATOR_MARGIN);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(Dimens.INDICATOR_MARGIN);
            layoutParams.width = getResources().getDimensionPixelSize(Dimens.INDICATOR_SIZE);
            layoutParams.height = getResources().getDimensionPixelSize(Dimens.INDICATOR_SIZE);
            button.setLayoutParams(layoutParams);
            // Users cannot tap the buttons, so only setCurrentPosition changes the selection.
            button.setFocusable(false);
            button.setClickable(false);
            button.setButtonDrawable(Drawables.INDICATOR_BUTTON_DRAWABLE);

            addView(button);
        }

        // -1 clamps to 0, checking the first button; with count 0 nothing is checked.
        setCurrentPosition(-1);
    }

    /**
     * カレントポジションを設定します。
     * @param position  インデックス
     */
    public void setCurrentPosition(int position) {
        // For example, count 3 and position 5 become 2.
        if (position >= this.count) {
            position = this.count - 1;
        }

        if (position < 0) {
            position = (this.count > 0) ? 0 : -1;
        }

        if (position >= 0 && position < this.count) {
            RadioButton button = (RadioButton) getChildAt(position);
            button.setChecked(true);
        }
    }
}
