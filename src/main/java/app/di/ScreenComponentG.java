/*
 * Dagger Android injector; its nested Builder serves as the injector factory.
 */
package app.di;

public interface ScreenComponentG extends dagger.android.AndroidInjector {
  public interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
