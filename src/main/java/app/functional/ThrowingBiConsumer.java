/*
 * Two-argument Object action that may throw IOException, NoSuchAlgorithmException or
 * ApiErrorException as checked exceptions.
 */
package app.functional;

import app.login.ApiErrorException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface ThrowingBiConsumer {
    void accept(Object t, Object u) throws IOException, NoSuchAlgorithmException, ApiErrorException;
}
