/*
 * Declares an Android injector subcomponent together with its factory type.
 */
package app.di;

public interface HomeSubcomponent extends dagger.android.AndroidInjector {

    interface HomeSubcomponentFactory extends dagger.android.AndroidInjector.Factory {
    }

}
