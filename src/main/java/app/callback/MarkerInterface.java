package app.callback;

/**
 * Declares no methods, so implementing it only tags a class.
 */
public interface MarkerInterface {
    // This interface is a marker.
}
