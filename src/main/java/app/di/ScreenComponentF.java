/*
 * Injector type with an empty Builder extending the Dagger Android factory.
 */
package app.di;

public interface ScreenComponentF extends dagger.android.AndroidInjector {
  public interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
