/*
 * Marker injector subcomponent with a nested factory interface for Android injection.
 */
package app.di;

public interface ImportantSubcomponent extends dagger.android.AndroidInjector {

    interface ImportantSubcomponentFactory extends dagger.android.AndroidInjector.Factory {
    }

}
