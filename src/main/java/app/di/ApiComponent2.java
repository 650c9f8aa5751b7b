/*
 * Declares an Android injector whose nested Builder serves as its injector factory.
 */
package app.di;

public interface ApiComponent2 extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
