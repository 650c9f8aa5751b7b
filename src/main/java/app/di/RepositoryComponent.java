/*
 * Declares an AndroidInjector subtype with an empty Builder extending AndroidInjector.Factory.
 */
package app.di;

public interface RepositoryComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {

    }
}
