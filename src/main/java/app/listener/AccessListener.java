package app.listener;

/**
 * A screen told when an API access starts (with or without a progress display) and when it ends.
 */
public interface AccessListener {

    void onStartAccess(boolean showProgress);

    void onFinishAccess(boolean isSuccess);
}
