/*
 * Combines two Object values into one Object result, and may throw IOException,
 * NoSuchAlgorithmException or ApiErrorException.
 */
package app.functional;

import app.login.ApiErrorException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface ThrowingBiFunction {
    Object combine(Object t, Object u) throws IOException, NoSuchAlgorithmException, ApiErrorException;
}
