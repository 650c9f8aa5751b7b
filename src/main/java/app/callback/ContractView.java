package app.callback;

/**
 * The card scan dialog's contract with its presenter; it declares no methods.
 */
public interface ContractView {
}
