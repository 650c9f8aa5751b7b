// Stand-in for Google Analytics v4 (play-services-analytics, not served): gives trackers; hits go to logcat.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private Context context;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Reads the tracker id from the config XML's {@code <string name="ga_trackingId">}. */
    public Tracker newTracker(int configResId) {
        // Only ga_trackingId is read in this stub, while Google Analytics also applies other
        // config entries such as ga_sampleFrequency or ga_autoActivityTracking.
        String trackingId = null;
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(configResId);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            Log.w("GAv4", "tracker config " + configResId + " not read", e);
        } finally {
            if (parser != null) parser.close();
        }
        return new Tracker(trackingId);
    }
}
