/*
 * Checked exception thrown by Reader2.decode, with an optional message or cause.
 */
package app.barcode.result;

public final class ReaderException extends Exception {
    public ReaderException() {
    }

    public ReaderException(String message) {
        super(message);
    }

    public ReaderException(Throwable cause) {
        super(cause);
    }
}
