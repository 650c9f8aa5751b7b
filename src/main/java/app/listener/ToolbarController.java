/*
 * Two commands with no arguments or results; how the animation runs is left to the implementer.
 */
package app.listener;

/**
 * The host activity's toolbar point icon, driven by the home screen: its animation starts when the
 * points area scrolls into view and is cancelled when the screen leaves.
 */
public interface ToolbarController {

    void startPontaPointIconAnimation();

    void cancelPontaPointIconAnimation();
}
