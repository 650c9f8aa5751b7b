/*
 * Static bridge that obtains RankMyselfPresenter from ServiceFactory.rankMyselfPresenter using
 * fifteen dependencies. These are user, notification, rank, setting and app user repositories, the
 * profile, rank inquiry, KMS decrypt, Koruli ad, common JSON and app user APIs, Context, and the
 * composite, screen view and screen operation loggers. It overlaps ProfileUseCaseProvider but adds
 * OpeSettingRepository, KoruliAdApi and CommonJsonApi.
 */
package app.di;

import android.content.Context;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.presenter.RankMyselfPresenter;
import app.util.CompositeAnalyticsListener;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.RankRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;
import jp.zenrador.myponta.network.apigateway.RankInquiryApi;

public abstract class ShortcutUseCaseProvider implements dagger.internal.Factory {
  /**
   * KoruliAdApi and KMSDecryptDataKeyApi here are the types that KoruliAdApiProvider and
   * KmsDecryptApiProvider produce in this package. The parameter order differs from
   * ProfileUseCaseProvider, so the two calls cannot be copied across.
   */
  public static RankMyselfPresenter provideShortcutUseCase(final ServiceFactory instance,
      final UserRepository userRepository, final CompositeAnalyticsListener compositeAnalyticsListener,
      final ScreenViewLogger screenViewLogger, final GetProfileApi getProfileApi,
      final Context context, final NotificationRepository notificationRepository,
      final RankInquiryApi rankInquiryApi, final KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
      final RankRepository rankRepository, final OpeSettingRepository openSettingRepository,
      final KoruliAdApi koruliAdApi, final CommonJsonApi commonJsonApi, final AppUserApi appUserApi,
      final AppUserRepository appUserRepository,
      final ScreenOperationLogger screenOperationLogger) {
    // All fifteen arguments are passed in the order declared. checkNotNullFromProvides throws
    // NullPointerException if ServiceFactory returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.rankMyselfPresenter(userRepository, compositeAnalyticsListener, screenViewLogger, getProfileApi, context, notificationRepository, rankInquiryApi, kmsDecryptDataKeyApi, rankRepository, openSettingRepository, koruliAdApi, commonJsonApi, appUserApi, appUserRepository, screenOperationLogger));
  }
}
