/*
 * Android injector subcomponent with an empty nested factory interface.
 */
package app.di;

public interface InfoSubcomponent extends dagger.android.AndroidInjector {

    interface InfoSubcomponentFactory extends dagger.android.AndroidInjector.Factory {
    }

}
