/*
 * Declares an AndroidInjector subcomponent whose nested Builder is its injector factory.
 */
package app.di;

public interface FeatureSubcomponentD0 extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
