/*
 * Marker injector type; its Builder extends AndroidInjector.Factory and adds nothing.
 */
package app.di;

public interface ScreenComponentB extends dagger.android.AndroidInjector {
  public interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
