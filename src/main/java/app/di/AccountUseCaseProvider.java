package app.di;

import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.AccountUseCase;

/**
 * Has only a static method. The module builds the AccountUseCase from userRepository alone.
 */
public abstract class AccountUseCaseProvider implements L4.c_2 {

    public static AccountUseCase provideAccountUseCase(ServiceFactory module, UserRepository userRepository) {
        return (AccountUseCase) L4.e_2.e(module.accountUseCase(
                userRepository
        ));
    }

}
