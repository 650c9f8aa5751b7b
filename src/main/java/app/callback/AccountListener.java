package app.callback;

/**
 * The dialog's contract with its presenter; it declares no methods.
 */
public interface AccountListener {
}
