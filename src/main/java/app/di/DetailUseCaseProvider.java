/*
 * Builds the DetailUseCase by forwarding a Context, five repositories or APIs, and two loggers to
 * ServiceFactory.detailUseCase. The class is abstract and exposes only a static method, so it is
 * never instantiated and is used by calling provideDetailUseCase directly. Its dependency list
 * matches ImportantUseCaseProvider except that it has no ConversionLogger.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.AdjustEventLogger;
import analytics.LoginLogger;

import app.presenter.DetailUseCase;

public abstract class DetailUseCaseProvider implements dagger.internal.Factory {

    /**
     * All nine non-module parameters are forwarded unchanged. The caller is responsible for
     * supplying each of them.
     */
    public static DetailUseCase provideDetailUseCase(ServiceFactory serviceFactory, Context context,
                                                     UserRepository userRepository,
                                                     InfoRepository infoRepository,
                                                     ImportantRepository importantRepository,
                                                     AdjustEventLogger adjustEventLogger,
                                                     LoginLogger loginLogger,
                                                     UserStateRegisterRepository userStateRegisterRepository,
                                                     UserStateRegisterApi userStateRegisterApi,
                                                     AppUserRepository appUserRepository) {
        // Arguments are passed in declaration order to match the positional signature of
        // detailUseCase. A null use case throws a NullPointerException instead of being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.detailUseCase(
                context,
                userRepository,
                infoRepository,
                importantRepository,
                adjustEventLogger,
                loginLogger,
                userStateRegisterRepository,
                userStateRegisterApi,
                appUserRepository
        ));
    }
}
