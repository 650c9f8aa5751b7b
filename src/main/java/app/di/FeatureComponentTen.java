package app.di;

/**
 * Declares nothing itself; all members come from K4.b_2.
 */
public interface FeatureComponentTen extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
