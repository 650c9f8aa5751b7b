/*
 * Android injector subcomponent with a nested factory interface.
 */
package app.di;

public interface MenuSubcomponent extends dagger.android.AndroidInjector {
    interface MenuSubcomponentFactory extends dagger.android.AndroidInjector.Factory {
    }
}
