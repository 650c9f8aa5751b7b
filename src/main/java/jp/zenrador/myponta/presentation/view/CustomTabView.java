/*
 * Builds one tab as a horizontal LinearLayout, the default orientation, that holds a centred
 * TextView title. Callers set the title and the ellipsis, call setup() to keep it to one centred
 * line, and then switch between select() and deselect(). Each of those changes the view's selected
 * state and the title's weight and colour together.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.res.StringIds;

/**
 * Custom view of one tab in a TabLayout: a single-line title that shows whether its tab is
 * selected by colour and weight.
 */
public class CustomTabView extends LinearLayout {
    protected final TextView titleTextView;

    public CustomTabView(@NonNull Context context) {
        super(context);
        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        // The title is added first in the constructor, so any view a subclass adds afterwards sits
        // after it in the row.
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabTitleTextView(String title) {
        titleTextView.setText(title);
    }

    public void setTextEllipsize(TextUtils.TruncateAt where) {
        titleTextView.setEllipsize(where);
    }

    /** Lays the title out on one line, centred in the tab. Call after the title and ellipsis are set. */
    public void setup() {
        setGravity(Gravity.CENTER);
        // A limit of one line is what lets the ellipsis set through setTextEllipsize cut a long
        // title.
        titleTextView.setMaxLines(1);
        titleTextView.setSingleLine(true);
    }

    public void select() {
        setSelected(true);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        // The colour is read with a null theme, so the colour resource's own value is used.
        titleTextView.setTextColor(ResourcesCompat.getColor(getResources(), StringIds.activeTabText, null));
    }

    public void deselect() {
        setSelected(false);
        titleTextView.setTypeface(Typeface.DEFAULT);
        // Undoes every change select() makes, so switching back and forth leaves no bold text or
        // active colour behind.
        titleTextView.setTextColor(ResourcesCompat.getColor(getResources(), StringIds.inactiveTabText, null));
    }
}
