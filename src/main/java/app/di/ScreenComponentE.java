/*
 * Dagger Android injector whose Builder inherits everything from AndroidInjector.Factory.
 */
package app.di;

public interface ScreenComponentE extends dagger.android.AndroidInjector {
  public interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
