package app.di;

/**
 * Declares nothing itself; all members and the Builder contract come from K4.b_2.
 */
public interface FeatureComponentOne extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
