package app.di;

/**
 * No members of its own; Builder extends K4.b_2.a_2 as is.
 */
public interface FeatureComponentEleven extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
