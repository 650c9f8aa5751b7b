/*
 * Marker subcomponent and factory types used for Android member injection.
 */
package app.di;

public interface ConnectStatusSubcomponent extends dagger.android.AndroidInjector {
    interface ConnectStatusSubcomponentFactory extends dagger.android.AndroidInjector.Factory {
    }
}
