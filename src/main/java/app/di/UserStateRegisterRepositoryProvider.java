/*
 * Supplies a UserStateRegisterRepository built by RepositoryModule from a Context and a
 * UserRepository. Both come from providers on each get(), and the result is never cached. Because
 * this depends on a UserRepository binding, that binding must be resolvable first.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserStateRegisterRepositoryProvider implements Factory {
    private final RepositoryModule module;
    private final Provider contextProvider;
    /**
     * Typically this is backed by a UserRepository factory such as UserRepositoryProvider,
     * although any Provider that yields a UserRepository works.
     */
    private final Provider userRepositoryProvider;

    public UserStateRegisterRepositoryProvider(RepositoryModule module, Provider contextProvider, Provider userRepositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public UserStateRegisterRepository get() {
        // The context is fetched before the user repository. Either cast throws ClassCastException
        // if a provider was bound to the wrong type.
        return provideUserStateRegisterRepository(module, (Context) contextProvider.get(), (UserRepository) userRepositoryProvider.get());
    }

    public static UserStateRegisterRepositoryProvider create(RepositoryModule module, Provider contextProvider, Provider userRepositoryProvider) {
        return new UserStateRegisterRepositoryProvider(module, contextProvider, userRepositoryProvider);
    }

    public static UserStateRegisterRepository provideUserStateRegisterRepository(RepositoryModule module, Context context, UserRepository userRepository) {
        // If the module returns null, checkNotNullFromProvides throws rather than passing the null
        // on.
        return (UserStateRegisterRepository) Preconditions.checkNotNullFromProvides(module.provideUserStateRegisterRepository(context, userRepository));
    }
}
