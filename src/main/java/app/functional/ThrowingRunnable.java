/*
 * No-argument action that, unlike Runnable, may throw IOException or ApiErrorException.
 */
package app.functional;

import app.login.ApiErrorException;

import java.io.IOException;

public interface ThrowingRunnable {
    void run() throws IOException, ApiErrorException;
}
