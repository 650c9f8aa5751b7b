/*
 * Empty contract extending BaseView with no methods of its own.
 */
package app.callback;

public interface MarkerView extends BaseView {
}
