/*
 * Base for rows whose text may need its first line break removed when the first line is too wide
 * for the view.
 */
package app.ui.item;

import app.base.BaseBindingAdapter;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public abstract class LineTrimItem<T extends ViewBinding> extends BaseBindingAdapter<T> {

    protected String text;
    private final int maxWidth;

    public LineTrimItem(int width) {
        maxWidth = width;
    }

    /**
     * If the text before the first newline measures wider than maxWidth in the view's paint, that
     * newline is dropped and the rest joined on, e.g. "AB\nCD" becomes "ABCD"; a trailing newline
     * is simply cut, and later newlines are left as they are.
     */
    protected String trimLongLine(TextView textView, String name) {
        if (name.contains("\n")) {
            int lineSplit = name.indexOf("\n");
            int lineLength = (int)textView.getPaint().measureText(name.substring(0, lineSplit));
            if (lineLength > maxWidth) {
                if (name.length() <= lineSplit + 1) {
                    name = name.substring(0, lineSplit);
                }
                else {
                    name = name.substring(0, lineSplit) + name.substring(lineSplit + 1);
                }
            }
        }
        return name;
    }
}
