/*
 * Base class for network environments that must be set up asynchronously before an HTTPS client is
 * handed out. prepare wraps the caller's callback before passing it to prepareEnv. When the
 * subclass reports ready, the wrapper marks the environment prepared, notifies the caller once and
 * forgets it. getHttpsClient refuses to work until then, and release delegates to releaseEnv.
 */
package com.lanretix.android.ast.ASTaCore.internal;

abstract class URLConnectionEnv {

    interface PrepareCallback {
        void onReady(URLConnectionEnv env);
    }

    private boolean isPrepared;
    private PrepareCallback prepareCallback;
    private final int readTimeoutMs;
    private final int connectionTimeoutMs;
    private final String userAgent;

    URLConnectionEnv(String userAgent, int readTimeoutMs, int connectionTimeoutMs) {
        this.userAgent = userAgent;
        this.readTimeoutMs = readTimeoutMs;
        this.connectionTimeoutMs = connectionTimeoutMs;
    }

    /**
     * Throws IllegalStateException until the wrapper's onReady has run. release does not reset
     * isPrepared.
     */
    final aSTHttpsClient getHttpsClient() {
        if (!isPrepared) {
            throw new IllegalStateException("Not prepared");
        }

        return getHttpsClientOnEnv(userAgent);
    }


    protected abstract aSTHttpsClient getHttpsClientOnEnv(String userAgent);

    final void prepare(PrepareCallback prepareCallback) {
        if (prepareCallback == null) {
            throw new IllegalArgumentException("PrepareCallback must not be null");
        }
        this.prepareCallback = prepareCallback;
        // The caller's callback is cleared after the first onReady, so later onReady calls only
        // set isPrepared again.
        prepareEnv(new PrepareCallback() {
            @Override
            public void onReady(URLConnectionEnv env) {
                isPrepared = true;
                if (URLConnectionEnv.this.prepareCallback != null) {
                    URLConnectionEnv.this.prepareCallback.onReady(env);
                }
                URLConnectionEnv.this.prepareCallback = null;
            }
        });
    }

    protected abstract void prepareEnv(PrepareCallback prepareCallback);

    final void release() {
        releaseEnv();
    }

    protected abstract void releaseEnv();

}
