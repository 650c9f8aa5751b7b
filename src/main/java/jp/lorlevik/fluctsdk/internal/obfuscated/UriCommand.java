/*
 * Turns a URI sent from a creative into a typed command object chosen by its host through
 * UriAction. Each command keeps the URI and reads its query parameters only when asked. A missing
 * parameter therefore shows up as null from the getter, not as a failure when the command is
 * built.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class UriCommand {
    public static class OpenCommand extends UriCommand {
        @NonNull
        private final Uri uri;

        public OpenCommand(@NonNull Uri uri) {
            this.uri = uri;
        }

        @Nullable
        public String getUrl() {
            // Uri.getQueryParameter decodes the value and returns null when there is no url
            // parameter.
            return uri.getQueryParameter("url");
        }
    }

    public static class PlayVideoCommand extends UriCommand {
        @NonNull
        private final Uri uri;

        public PlayVideoCommand(@NonNull Uri uri) {
            this.uri = uri;
        }

        @Nullable
        public String getUrl() {
            return uri.getQueryParameter("url");
        }
    }

    public static class AddEventListenerCommand extends UriCommand {
        @NonNull
        private final Uri uri;

        public AddEventListenerCommand(@NonNull Uri uri) {
            this.uri = uri;
        }

        @Nullable
        public EventType getEvent() {
            // Event names are compared ignoring case; a URI with no event parameter, or with a
            // name not listed here, yields null.
            String event = uri.getQueryParameter("event");

            if ("viewableChange".equalsIgnoreCase(event)) {
                return EventType.VIEWABLE_CHANGE;
            } else if ("exposureChange".equalsIgnoreCase(event)) {
                return EventType.EXPOSURE_CHANGE;
            } else if ("ready".equalsIgnoreCase(event)) {
                return EventType.READY;
            } else {
                return null;
            }
        }

        public enum EventType {
            VIEWABLE_CHANGE,
            EXPOSURE_CHANGE,
            READY
        }
    }

    /**
     * @param uri URI for the creative
     * @return UriCommand created from parsing the URI
     */
    @Nullable
    public static UriCommand fromUri(@NonNull Uri uri) {
        final UriAction action = UriAction.fromHost(uri.getHost());
        // This check also rejects a null action, which the switch below would otherwise throw a
        // NullPointerException on.
        if (!UriAction.isSupported(action)) {
            return null;
        }

        switch (action) {
            case OPEN:
                return new OpenCommand(uri);
            case PLAY_VIDEO:
                return new PlayVideoCommand(uri);
            case ADD_EVENT_LISTENER:
                return new AddEventListenerCommand(uri);
            default:
                // Not reached while isSupported accepts exactly the three cases above; an action
                // made supported without a case here would throw.
                throw new IllegalStateException("Anomaly pattern detected!");
        }
    }
}
