/*
 * Raw AndroidInjector interface whose nested Builder extends AndroidInjector.Factory, adding no
 * members.
 */
package app.di;

public interface PurchaseActivity3Subcomponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
