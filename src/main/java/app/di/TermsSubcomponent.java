/*
 * Android injector subcomponent with an empty nested factory interface.
 */
package app.di;

public interface TermsSubcomponent extends dagger.android.AndroidInjector {

    interface TermsSubcomponentFactory extends dagger.android.AndroidInjector.Factory {
    }

}
