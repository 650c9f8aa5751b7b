/*
 * AndroidInjector subtype whose Builder declares no methods of its own.
 */
package app.di;

public interface ScreenComponentH extends dagger.android.AndroidInjector {
  public interface Builder extends dagger.android.AndroidInjector.Factory {

  }
}
