/*
 * Builds the ImportantUseCase by forwarding a Context, the user, info, important, user-state and
 * app-user repositories, the UserStateRegisterApi, and three loggers to
 * ServiceFactory.importantUseCase. The class is abstract with one static method, so callers invoke
 * provideImportantUseCase directly instead of creating an instance. Its inputs equal those of
 * DetailUseCaseProvider plus a trailing ConversionLogger.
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
import analytics.ConversionLogger;
import analytics.LoginLogger;

import app.presenter.ImportantUseCase;

public abstract class ImportantUseCaseProvider implements dagger.internal.Factory {

    /**
     * Ten dependencies besides the module are passed through without any checks here. A null
     * argument reaches importantUseCase as is.
     */
    public static ImportantUseCase provideImportantUseCase(ServiceFactory serviceFactory, Context context,
                                                           UserRepository userRepository,
                                                           InfoRepository infoRepository,
                                                           ImportantRepository importantRepository,
                                                           AdjustEventLogger adjustEventLogger,
                                                           LoginLogger loginLogger,
                                                           UserStateRegisterRepository userStateRegisterRepository,
                                                           UserStateRegisterApi userStateRegisterApi,
                                                           AppUserRepository appUserRepository,
                                                           ConversionLogger conversionLogger) {
        // The order of arguments mirrors the parameter list, with conversionLogger last. Only the
        // returned use case is null-checked, and a null result ends in a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.importantUseCase(
                context,
                userRepository,
                infoRepository,
                importantRepository,
                adjustEventLogger,
                loginLogger,
                userStateRegisterRepository,
                userStateRegisterApi,
                appUserRepository,
                conversionLogger
        ));
    }
}
