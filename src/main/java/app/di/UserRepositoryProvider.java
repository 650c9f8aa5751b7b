package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.UserRepository;

import L4.c_2;
import L4.e_2;
import L4.f;

public final class UserRepositoryProvider implements c_2 {
    private final AppModule module;
    private final f contextProvider;

    public UserRepositoryProvider(AppModule module, f contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Nothing is cached: every call reads the context again and asks the module for a repository
     * again.
     */
    @Override
    public UserRepository get() {
        // The value from contextProvider must be a Context, or this cast throws
        // ClassCastException.
        return provideUserRepository(module, (Context) contextProvider.get());
    }

    public static UserRepositoryProvider create(AppModule module, f contextProvider) {
        return new UserRepositoryProvider(module, contextProvider);
    }

    public static UserRepository provideUserRepository(AppModule module, Context context) {
        return (UserRepository) e_2.e(module.provideUserRepository(context));
    }
}
