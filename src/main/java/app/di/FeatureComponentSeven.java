package app.di;

/**
 * No members beyond those inherited from K4.b_2.
 */
public interface FeatureComponentSeven extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
