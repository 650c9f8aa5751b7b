package app.di;

/**
 * Inherits everything from K4.b_2; declares no members of its own.
 */
public interface FeatureComponentTwelve extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
