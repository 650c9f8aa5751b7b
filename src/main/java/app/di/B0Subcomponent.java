/*
 * Extends AndroidInjector and nests an AndroidInjector.Factory subtype that produces this
 * injector.
 */
package app.di;

public interface B0Subcomponent extends dagger.android.AndroidInjector {
  interface B0SubcomponentBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
