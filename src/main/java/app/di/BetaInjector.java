/*
 * An AndroidInjector subtype plus an empty AndroidInjector.Factory Builder interface.
 */
package app.di;

public interface BetaInjector extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
