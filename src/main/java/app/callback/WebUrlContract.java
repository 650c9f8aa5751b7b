package app.callback;

/**
 * The maintenance dialog's contract with its presenter; it declares no methods.
 */
public interface WebUrlContract {
}
