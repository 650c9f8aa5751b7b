/*
 * AndroidInjector subtype whose nested interface narrows AndroidInjector.Factory to build this
 * injector.
 */
package app.di;

public interface A1Subcomponent extends dagger.android.AndroidInjector {
  interface A1SubcomponentBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
