/*
 * Logs user operations on screens as screen_operation events through one shared instance. Each
 * public method derives the select_content label from a TargetedItem, filling index placeholders
 * where needed, and writes a debug line. It then passes the item's target TaggedEvent to
 * sendScreenOperation, which maps the label and action to a_screen_name and screen_id and adds a
 * newline-free content_name when one is given.
 */
package analytics;

import app.common.TaggedEvent;
import app.common.TargetedItem;
import app.util.AppUtils;
import app.util.DebugLog;

import android.os.Bundle;

import java.text.MessageFormat;

public class ScreenOperationLogger {
    private static ScreenOperationLogger instance;
    private final EventSink sink;

    private String stripNewlines(String text) {
        return text.replace("\n", "");
    }

    /**
     * Only the first sink is kept. Later calls return the existing instance even when given a
     * different sink.
     */
    public static ScreenOperationLogger getInstance(EventSink sink) {
        if (instance == null) {
            instance = new ScreenOperationLogger(sink);
        }
        return instance;
    }

    private ScreenOperationLogger(EventSink sink) {
        this.sink = sink;
    }

    private void sendScreenOperation(TaggedEvent taggedEvent, String label, String contentName) {
        StringBuilder append = new StringBuilder()
                .append("sendLog screenId=")
                .append(taggedEvent.getAction())
                .append(", screenName=")
                .append(taggedEvent.getLabel())
                .append(", className=")
                .append(taggedEvent.getTag())
                .append(", selectContent=")
                .append(label)
                .append(", contentName=");
        // Strips newlines separately from stripNewlines because contentName may be null here, and
        // the debug line then shows null instead of calling replace on it.
        String replace = contentName != null ? contentName.replace("\n", "") : null;

        DebugLog.log(getClass().getSimpleName(), append
                .append(replace)
                .toString());

        Bundle params = new Bundle();
        params.putString("a_screen_name", taggedEvent.getLabel());
        params.putString("screen_id", taggedEvent.getAction());
        params.putString("select_content", label);
        // Null or blank content names, such as the null passed by logSelect, leave content_name
        // out of the event.
        if (!AppUtils.isBlank(contentName)) {
            params.putString("content_name", stripNewlines(contentName));
        }
        this.sink.logEvent("screen_operation", params);
    }


    /**
     * The label is used as it is, with no index formatting.
     */
    public void logSelect(TargetedItem targetedItem) {
        DebugLog.log(getClass().getSimpleName(), "sendLog selectContent=" + targetedItem.getLabel());
        sendScreenOperation(targetedItem.getTarget(), targetedItem.getLabel(), null);
    }


    public void logSelectIndex(TargetedItem targetedItem, int i) {
        logSelectWithIndex(targetedItem, i, null);
    }


    public void logSelectIndexes(TargetedItem targetedItem, int i, int i2, String str) {
        StringBuilder append = new StringBuilder().append("sendLog selectContent=");
        String label = targetedItem.getLabel();
        DebugLog.log(getClass().getSimpleName(), append.append(label).append(", idx1=").append(i).append(", idx2=").append(i2).append(", contentName=").append(str).toString());
        // Turns zero-based indexes into one-based values for {0} and {1}. For example, i=0 and
        // i2=2 on the label "row{0}_col{1}" give "row1_col3". MessageFormat formats these numbers
        // with the default locale, so 1000 would include a grouping separator.
        sendScreenOperation(targetedItem.getTarget(), MessageFormat.format(targetedItem.getLabel(), Integer.valueOf(i + 1), Integer.valueOf(i2 + 1)), str);
    }


    public void logSelectWithIndex(TargetedItem targetedItem, int i, String str) {
        StringBuilder append = new StringBuilder().append("sendLog selectContent=");
        String label = targetedItem.getLabel();
        DebugLog.log(getClass().getSimpleName(), append.append(label).append(", idx=").append(i).append(", contentName=").append(str).toString());
        // For example, i=4 on "banner_{0}" gives "banner_5". The label is read as a MessageFormat
        // pattern, so single quotes in it act as escapes.
        sendScreenOperation(targetedItem.getTarget(), MessageFormat.format(targetedItem.getLabel(), Integer.valueOf(i + 1)), str);
    }
}
