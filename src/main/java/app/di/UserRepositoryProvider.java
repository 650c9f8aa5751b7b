/*
 * Supplies a UserRepository to Dagger by resolving a Context from its provider and passing it to
 * RepositoryModule.provideUserRepository. No result is cached, so each get() calls the module
 * again.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserRepositoryProvider implements Factory {
    private final RepositoryModule module;
    private final Provider contextProvider;

    public UserRepositoryProvider(RepositoryModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public UserRepository get() {
        // The raw provider returns Object. A binding that is not a Context fails with
        // ClassCastException.
        return provideUserRepository(module, (Context) contextProvider.get());
    }

    public static UserRepositoryProvider create(RepositoryModule module, Provider contextProvider) {
        return new UserRepositoryProvider(module, contextProvider);
    }

    public static UserRepository provideUserRepository(RepositoryModule module, Context context) {
        // A null repository from the module throws here, so injection sites never receive null.
        return (UserRepository) Preconditions.checkNotNullFromProvides(module.provideUserRepository(context));
    }
}
