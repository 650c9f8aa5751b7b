/*
 * A checked exception, so callers must catch or declare it; it adds nothing beyond the message.
 */
package app.login;

/**
 * An API answered with an error (its error code or a short reason is the message).
 */
public class ApiErrorException extends Exception {

    public ApiErrorException(String message) {
        super(message);
    }
}
