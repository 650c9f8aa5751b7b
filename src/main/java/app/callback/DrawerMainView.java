/*
 * Sub-interface of MainView that adds no methods of its own.
 */
package app.callback;

public interface DrawerMainView extends MainView {
}
