/*
 * A single callback that carries the new checked state of the unread filter.
 */
package listener;

/**
 * Implemented by each notice list tab; InfoFragment tells every tab when the "unread only" box
 * changes, and each reloads its list.
 */
public interface InfoListListener {

    void onUnreadCheckBoxChanged(boolean isChecked);
}
