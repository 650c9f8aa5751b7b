package app.di;

/**
 * Declares no members; all of them come from K4.b_2 and its Builder.
 */
public interface FeatureComponentFour extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
