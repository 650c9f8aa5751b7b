/*
 * Builds the WebUrlPresenter by passing the composite analytics listener, the user repository and
 * the OpeSettingRepository to ServiceFactory.webUrlPresenter. The class is abstract and is used
 * only through this static method.
 */
package app.di;

import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.WebUrlPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class OpeSettingUseCaseProvider implements dagger.internal.Factory {

    public static WebUrlPresenter provideOpeSettingUseCase(ServiceFactory serviceFactory,
                                                           CompositeAnalyticsListener compositeAnalyticsListener,
                                                           UserRepository userRepository,
                                                           OpeSettingRepository opeSettingRepository){
        // Note the order: userRepository comes before opeSettingRepository. A null presenter is
        // rejected with a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.webUrlPresenter(
                compositeAnalyticsListener,
                userRepository,
                opeSettingRepository
        ));
    };

}
