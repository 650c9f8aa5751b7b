/*
 * Maps one Object to another and may throw IOException, NoSuchAlgorithmException or
 * ApiErrorException.
 */
package app.functional;

import app.login.ApiErrorException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface ThrowingFunction {
    Object apply(Object t) throws IOException, NoSuchAlgorithmException, ApiErrorException;
}
