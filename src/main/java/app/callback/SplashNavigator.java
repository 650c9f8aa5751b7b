/*
 * Navigator with a single action: moving to the splash screen.
 */
package app.callback;

public interface SplashNavigator {
    void moveToSplashScreen();
}
