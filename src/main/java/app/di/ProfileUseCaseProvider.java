/*
 * Static bridge that obtains RankHistoryPresenter from ServiceFactory.rankHistoryPresenter using
 * twelve dependencies. These are notification, user, rank and app user repositories, the profile,
 * KMS decrypt, rank inquiry and app user APIs, Context, and the composite, screen view and screen
 * operation loggers.
 */
package app.di;

import android.content.Context;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.presenter.RankHistoryPresenter;
import app.util.CompositeAnalyticsListener;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.RankRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.RankInquiryApi;

public abstract class ProfileUseCaseProvider implements dagger.internal.Factory {
  /**
   * Its KMSDecryptDataKeyApi parameter is the type that KmsDecryptApiProvider produces in this
   * package. The composite listener arrives under the name analytics.
   */
  public static RankHistoryPresenter provideProfileUseCase(final ServiceFactory instance,
      final NotificationRepository notificationRepository, final CompositeAnalyticsListener analytics,
      final ScreenViewLogger screenViewLogger, final UserRepository userRepository,
      final GetProfileApi getProfileApi, final Context context,
      final KMSDecryptDataKeyApi kmsDecryptDataKeyApi, final RankInquiryApi rankInquiryApi,
      final RankRepository rankRepository, final AppUserApi appUserApi,
      final AppUserRepository appUserRepository, final ScreenOperationLogger screenOperationLogger) {
    // Parameters are relayed in exactly the order declared. A null from ServiceFactory throws
    // NullPointerException instead of being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.rankHistoryPresenter(notificationRepository, analytics, screenViewLogger, userRepository, getProfileApi, context, kmsDecryptDataKeyApi, rankInquiryApi, rankRepository, appUserApi, appUserRepository, screenOperationLogger));
  }
}
