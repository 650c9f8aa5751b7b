package app.di;

/**
 * Declares nothing itself; K4.b_2 supplies the component and Builder contracts.
 */
public interface FeatureComponentEight extends dagger.android.AndroidInjector {
    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
