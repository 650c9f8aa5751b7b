/*
 * Handles touches on clickable spans in a TextView: a touched span is selected on DOWN and fired
 * on UP, and URL spans go to an optional listener instead of their own onClick. Touches that miss
 * every span clear the selection and fall through to LinkMovementMethod, as do all actions other
 * than UP and DOWN.
 */
package app.login;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMethod extends LinkMovementMethod {

  /**
   * Stays null until set; while null, URL spans run their own onClick like any other span.
   */
  OnLinkClickListener listener = null;

  public void setOnLinkClickListener(final OnLinkClickListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
    final int action = event.getAction();

    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();
      // Converts the touch point from view coordinates to layout coordinates by removing padding
      // and adding scroll, e.g. a touch at y=50 with top padding 10 and scroll 100 maps to layout
      // y=140.
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();
      x += widget.getScrollX();
      y += widget.getScrollY();

      final Layout layout = widget.getLayout();
      final int line = layout.getLineForVertical(y);
      final int off = layout.getOffsetForHorizontal(line, x);

      final ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
      if (link.length != 0) {
        // Once a span is hit, the superclass is never called, so on UP the span's own onClick is
        // run from here. A URLSpan reaches the listener instead, only on UP and only when a
        // listener is set.
        if (action == MotionEvent.ACTION_UP && link[0] instanceof URLSpan) {
          if (listener != null) {
            listener.onLinkClick(widget, ((URLSpan) link[0]).getURL());
            return true;
          }
        }
        if (action == MotionEvent.ACTION_UP) {
          link[0].onClick(widget);
        }
        Selection.setSelection(
            buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
        return true;
      } else {
        Selection.removeSelection(buffer);
      }
    }
    return super.onTouchEvent(widget, buffer, event);
  }

  public interface OnLinkClickListener {
    void onLinkClick(TextView widget, String url);
  }
}
