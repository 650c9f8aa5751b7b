/*
 * Text view that allows a different maximum line count when the device font scale is above 1.3,
 * taken from the largeFontMaxLines layout attribute; otherwise the normal maximum applies.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StyleableIds;

public class MaxLinesCustomTextView extends AppCompatTextView {
	private static float fontScaleThreshold = 1.3F;
	private int customMaxLines = -1;

	public MaxLinesCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.readAttributes(attrs, 0);
	}

	private void readAttributes(AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			TypedArray array = this.getContext().obtainStyledAttributes(attrs, StyleableIds.MaxLinesCustomTextView, defStyle, 0);

			try {
				this.customMaxLines = array.getColor(StyleableIds.MaxLinesCustomTextView_largeFontMaxLines, -1);
			} finally {
				array.recycle();
			}

			// Passing the overridden getMaxLines back to setMaxLines applies the large-font limit
			// once, at inflation.
			this.setMaxLines(this.getMaxLines());
		}
	}

	@Override
	public int getMaxLines() {
		float deviceFontScale = this.getContext().getResources().getConfiguration().fontScale;
		// Example: font scale 1.5 with a custom value of 2 returns 2; a scale of exactly 1.3, or
		// an unset value of -1, falls back to the normal maximum.
		return Float.compare(deviceFontScale, fontScaleThreshold) > 0 && this.customMaxLines != -1 ? this.customMaxLines : super.getMaxLines();
	}
}
