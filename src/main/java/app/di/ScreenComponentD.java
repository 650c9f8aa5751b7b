/*
 * AndroidInjector subtype with a nested Builder that adds no methods.
 */
package app.di;

public interface ScreenComponentD extends dagger.android.AndroidInjector {
  public interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
