/*
 * Logs screen_view events from a TaggedEvent, optionally with a URL and an overriding screen id.
 * Each public method first stores the TaggedEvent in screenInfo and then calls the matching
 * private sender, which reads tag, label and action from that field. The senders rely on this
 * order, because screenInfo is null until the first public call, and the last screen stays stored
 * afterwards.
 */
package analytics;

import app.util.AppUtils;

import android.os.Bundle;

import app.common.TaggedEvent;

public class ScreenViewLogger {
    private final EventSink sink;
    private TaggedEvent screenInfo;

    private void sendScreenView() {
        Bundle params = new Bundle();
        params.putString("screen_class", this.screenInfo.getTag());
        params.putString("screen_name", this.screenInfo.getLabel());
        params.putString("screen_id", this.screenInfo.getAction());
        this.sink.logEvent("screen_view", params);
    }

    private void sendScreenViewWithUrl(String url) {
        Bundle params = new Bundle();
        params.putString("screen_class", this.screenInfo.getTag());
        params.putString("screen_name", this.screenInfo.getLabel());
        params.putString("screen_id", this.screenInfo.getAction());
        // The URL is passed through AppUtils.removeHashPidParam before it is sent.
        params.putString("url", AppUtils.removeHashPidParam(url));
        this.sink.logEvent("screen_view", params);
    }

    private void sendScreenViewWithIdAndUrl(String screenId, String url) {
        Bundle params = new Bundle();
        params.putString("screen_class", this.screenInfo.getTag());
        params.putString("screen_name", this.screenInfo.getLabel());
        // The caller's screenId replaces the TaggedEvent's action here.
        params.putString("screen_id", screenId);
        params.putString("url", AppUtils.removeHashPidParam(url));
        this.sink.logEvent("screen_view", params);
    }

    public ScreenViewLogger(EventSink eventSink) {
        this.sink = eventSink;
    }


    public void logScreen(TaggedEvent taggedEvent) {
        this.screenInfo = taggedEvent;
        sendScreenView();
    }


    public void logScreenWithUrl(TaggedEvent taggedEvent, String str) {
        this.screenInfo = taggedEvent;
        sendScreenViewWithUrl(str);
    }


    public void logScreenWithIdAndUrl(TaggedEvent taggedEvent, String str, String str2) {
        this.screenInfo = taggedEvent;
        sendScreenViewWithIdAndUrl(str, str2);
    }
}
