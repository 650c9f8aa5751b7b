/*
 * Two calls bracket each access and must be implemented. The two error hooks default to doing
 * nothing, so a screen overrides only the ones it shows.
 */
package app.listener;

/**
 * A screen told when an API access starts (with or without a progress display) and when it ends.
 */
public interface AccessListener {

    void onStartAccess(boolean showProgress);

    void onFinishAccess(boolean isSuccess);

    /** The access failed for want of a network; the screen shows its network error. */
    default void onNetworkError() {
    }

    /** The au ID session is no longer valid; the screen shows its login error. */
    default void onAuthLoginError() {
    }
}
