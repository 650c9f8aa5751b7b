/*
 * Declares an AndroidInjector subtype; its nested Builder only extends AndroidInjector.Factory.
 */
package app.di;

public interface AppComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {

    }
}
