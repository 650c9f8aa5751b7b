/*
 * One-argument Object action that may throw IOException or ApiErrorException.
 */
package app.functional;

import app.login.ApiErrorException;

import java.io.IOException;

public interface ThrowingConsumer {
    void accept(Object t) throws IOException, ApiErrorException;
}
