/*
 * Builds the AccountUseCase by passing the user repository to ServiceFactory.accountUseCase, and
 * throws instead of ever returning null.
 */
package app.di;

import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.AccountUseCase;

public abstract class AccountUseCaseProvider implements dagger.internal.Factory {

    public static AccountUseCase provideAccountUseCase(ServiceFactory module, UserRepository userRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.accountUseCase(
                userRepository
        ));
    }

}
