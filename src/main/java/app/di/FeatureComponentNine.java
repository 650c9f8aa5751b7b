package app.di;

/**
 * Adds no members; everything comes from K4.b_2 and K4.b_2.a_2.
 */
public interface FeatureComponentNine extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
