/*
 * Android injector subcomponent paired with a nested factory interface.
 */
package app.di;

public interface IntegrationSubcomponent extends dagger.android.AndroidInjector {

    interface IntegrationSubcomponentFactory extends dagger.android.AndroidInjector.Factory {
    }

}
