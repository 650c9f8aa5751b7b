/*
 * Extends AndroidInjector and declares a nested AndroidInjector.Factory subtype for building this
 * injector.
 */
package app.di;

public interface ZSubcomponent extends dagger.android.AndroidInjector {
  interface ZSubcomponentBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
