package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;

import L4.c_2;
import L4.e_2;
import L4.f;

public final class UserStateRegisterRepositoryProvider implements c_2 {
    private final AppModule module;
    private final f contextProvider;
    private final f userRepositoryProvider;

    public UserStateRegisterRepositoryProvider(AppModule module, f contextProvider, f userRepositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    /**
     * Nothing is cached: each call resolves both dependencies again and asks the module again.
     * Java evaluates arguments left to right, so the context is fetched before the user
     * repository.
     */
    @Override
    public UserStateRegisterRepository get() {
        // The two values must be a Context and a UserRepository, or these casts throw
        // ClassCastException.
        return provideUserStateRegisterRepository(module, (Context) contextProvider.get(), (UserRepository) userRepositoryProvider.get());
    }

    public static UserStateRegisterRepositoryProvider create(AppModule module, f contextProvider, f userRepositoryProvider) {
        return new UserStateRegisterRepositoryProvider(module, contextProvider, userRepositoryProvider);
    }

    public static UserStateRegisterRepository provideUserStateRegisterRepository(AppModule module, Context context, UserRepository userRepository) {
        return (UserStateRegisterRepository) e_2.e(module.provideUserStateRegisterRepository(context, userRepository));
    }
}
