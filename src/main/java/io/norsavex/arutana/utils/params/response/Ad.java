/*
 * Parses one ad object of the response into Ad and its nested Link, Creative, Trackers and
 * VideoTrackers, tolerating absent sections. create is called by the response Placement for each
 * element of its ads array. It substitutes empty values for missing parts, so callers never meet a
 * null link, creative or trackers.
 */
package io.norsavex.arutana.utils.params.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad: {"link": {"url", "type"}, "creative": {...}, "trackers": {"imp": [...]},
 * "videoTrackers": {"start", "firstQuartile", "midQuartile", "thirdQuartile", "complete", "fullscreen"}}.
 * A missing "videoTrackers" stays null (image ads have none).
 */
public final class Ad {
    public final Link link;
    public final Creative creative;
    public final Trackers trackers;
    public final VideoTrackers videoTrackers;

    public Ad(Link link, Creative creative, Trackers trackers, VideoTrackers videoTrackers) {
        this.link = link;
        this.creative = creative;
        this.trackers = trackers;
        this.videoTrackers = videoTrackers;
    }

    static Ad create(JSONObject json) throws JSONException {
        // optJSONObject yields null both when the key is absent and when its value is not an
        // object, so either case takes the default branch below.
        JSONObject link = json.optJSONObject("link");
        JSONObject video = json.optJSONObject("videoTrackers");
        // A missing link becomes a Link with null url and type. A missing creative or trackers is
        // parsed from an empty object, giving null URLs, an AdType of all zeros and an empty imp
        // list.
        return new Ad(
                link == null ? new Link(null, null) : new Link(link.optString("url", null), link.optString("type", null)),
                Creative.create(json.optJSONObject("creative") == null ? new JSONObject() : json.getJSONObject("creative")),
                Trackers.create(json.optJSONObject("trackers") == null ? new JSONObject() : json.getJSONObject("trackers")),
                video == null ? null : new VideoTrackers(video.optString("start", null), video.optString("firstQuartile", null),
                        video.optString("midQuartile", null), video.optString("thirdQuartile", null),
                        video.optString("complete", null), video.optString("fullscreen", null)));
    }

    /** Where a tap leads; type is "WEBVIEW" or "FULLSCREEN" for movie ads. */
    public static final class Link {
        public final String url;
        public final String type;

        public Link(String url, String type) {
            this.url = url;
            this.type = type;
        }
    }

    /** Tracking URLs of a movie ad. */
    public static final class VideoTrackers {
        /**
         * Each field is null when its key was absent from videoTrackers.
         */
        public final String start;
        public final String firstQuartile;
        public final String midQuartile;
        public final String thirdQuartile;
        public final String complete;
        public final String fullscreen;

        public VideoTrackers(String start, String firstQuartile, String midQuartile, String thirdQuartile,
                String complete, String fullscreen) {
            this.start = start;
            this.firstQuartile = firstQuartile;
            this.midQuartile = midQuartile;
            this.thirdQuartile = thirdQuartile;
            this.complete = complete;
            this.fullscreen = fullscreen;
        }
    }
}
