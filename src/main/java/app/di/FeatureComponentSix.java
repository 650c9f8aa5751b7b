package app.di;

/**
 * No members of its own; Builder extends K4.b_2.a_2 unchanged.
 */
public interface FeatureComponentSix extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
