/*
 * Provision helper that builds a BarcodePresenter through ServiceFactory.barcodePresenter from
 * GetProfileApi, UserRepository, KMSDecryptDataKeyApi and AppUserRepository, forwarded in that
 * order, and throws NullPointerException if the presenter is null.
 */
package app.di;

import app.presenter.BarcodePresenter;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;

public abstract class ProfileUseCaseProviderFactory implements dagger.internal.Factory {
  public static BarcodePresenter provideProfileUseCase(ServiceFactory serviceFactory,
      GetProfileApi getProfile, UserRepository userRepository, KMSDecryptDataKeyApi kmsDecryptDataKey,
      AppUserRepository appUserRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.barcodePresenter(getProfile, userRepository, kmsDecryptDataKey, appUserRepository));
  }
}
