/*
 * Dagger Android injector whose nested Builder acts as its AndroidInjector factory.
 */
package app.di;

public interface ScreenComponentA extends dagger.android.AndroidInjector {
  public interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
