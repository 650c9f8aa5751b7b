/*
 * Dagger Android injector declaring no members beyond its factory Builder.
 */
package app.di;

public interface ScreenComponentC extends dagger.android.AndroidInjector {
  public interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
