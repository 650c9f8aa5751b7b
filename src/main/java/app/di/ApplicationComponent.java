/*
 * Root injector, created from the PontaApplication through its nested Factory.
 */
package app.di;

import jp.zenrador.myponta.common.PontaApplication;

public interface ApplicationComponent extends dagger.android.AndroidInjector {

    interface Factory {
        ApplicationComponent create(PontaApplication application);
    }

}
