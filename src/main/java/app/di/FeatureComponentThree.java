package app.di;

/**
 * Declares nothing of its own beyond the K4.b_2 Builder.
 */
public interface FeatureComponentThree extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
