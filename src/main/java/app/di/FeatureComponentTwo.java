package app.di;

/**
 * Adds no members; everything, including Builder, comes from K4.b_2.
 */
public interface FeatureComponentTwo extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
