/*
 * Maps the host part of a creative's URI to one of three actions, ignoring case, and reports
 * whether an action is handled.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum UriAction {
    OPEN("open"),
    PLAY_VIDEO("playVideo"),
    ADD_EVENT_LISTENER("addEventListener");

    @NonNull
    public final String hostName;

    @Nullable
    public static UriAction fromHost(@Nullable String host) {
        if (host == null) {
            return null;
        }

        for (UriAction action : UriAction.values()) {
            // Matching ignores case, so a host of "PLAYVIDEO" gives PLAY_VIDEO; an unknown host
            // gives null.
            if (action.hostName.equalsIgnoreCase(host)) {
                return action;
            }
        }

        return null;
    }

    public static boolean isSupported(@Nullable UriAction action) {
        if (action == null) {
            return false;
        }

        // Each current constant returns true; a constant added to the enum returns false until it
        // is listed here.
        switch (action) {
            case OPEN:
            case ADD_EVENT_LISTENER:
            case PLAY_VIDEO:
                return true;
            default:
                return false;
        }
    }

    UriAction(@NonNull String hostName) {
        this.hostName = hostName;
    }
}
