package app.di;

/**
 * Everything, including the Builder contract, is inherited from K4.b_2.
 */
public interface FeatureComponentFive extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
