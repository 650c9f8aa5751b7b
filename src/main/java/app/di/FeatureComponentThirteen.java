package app.di;

/**
 * No members of its own beyond the K4.b_2 Builder.
 */
public interface FeatureComponentThirteen extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
