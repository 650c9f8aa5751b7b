/*
 * Holds the methods that create the app's repositories and the application Context. The provider
 * classes call these to build each dependency. Most repositories are built from a Context, which
 * provideContext derives from the PontaApplication. Two repositories also take a UserRepository,
 * so provideUserRepository has to be resolvable first. The methods are package-private, so only
 * code in app.di can call them.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.common.PontaApplication;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.CouponBonusPointRepository;
import jp.zenrador.myponta.data.repository.DailyMovieRepository;
import jp.zenrador.myponta.data.repository.ImageRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.MaintenanceNoticeRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.PurchaseRepository;
import jp.zenrador.myponta.data.repository.RankRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;

public class RepositoryModule {

    /**
     * Returns the application itself, which is possible because PontaApplication is a Context. No
     * wrapper or new object is made.
     */
    Context provideContext(PontaApplication application) {
        return application;
    }

    /**
     * Creation is left to UserRepository.getInstance, so whether a shared instance is returned is
     * decided there, not here.
     */
    UserRepository provideUserRepository(Context context) {
        return UserRepository.getInstance(context);
    }

    /**
     * Needs both the Context and an already-built UserRepository, which are passed on to
     * AppUserRepository.getInstance.
     */
    AppUserRepository provideAppUserRepository(Context context, UserRepository userRepository) {
        return AppUserRepository.getInstance(context, userRepository);
    }

    PurchaseRepository providePurchaseRepository(Context context) {
        return PurchaseRepository.getInstance(context);
    }

    OpeSettingRepository provideOpeSettingRepository(Context context) {
        return OpeSettingRepository.getInstance(context);
    }

    RankRepository provideRankRepository(Context context) {
        return RankRepository.getInstance(context);
    }

    NotificationRepository provideNotificationRepository(Context context) {
        return NotificationRepository.getInstance(context);
    }

    InfoRepository provideInfoRepository(Context context) {
        return InfoRepository.getInstance(context);
    }

    ImportantRepository provideImportantRepository(Context context) {
        return ImportantRepository.getInstance(context);
    }

    DailyMovieRepository provideDailyMovieRepository(Context context) {
        return DailyMovieRepository.getInstance(context);
    }

    /**
     * Takes no Context and uses new, so every call returns a fresh repository.
     */
    CouponBonusPointRepository provideCouponBonusPointRepository() {
        return new CouponBonusPointRepository();
    }

    /**
     * Needs no Context, unlike most methods here. The instance comes from
     * ServerDateRepository.getInstance.
     */
    ServerDateRepository provideServerDateRepository() {
        return ServerDateRepository.getInstance();
    }

    /**
     * Uses new rather than getInstance, so each call gives a separate ImageRepository bound to the
     * given Context.
     */
    ImageRepository provideImageRepository(Context context) {
        return new ImageRepository(context);
    }

    /**
     * Like provideServerDateRepository, this takes no Context and relies on getInstance.
     */
    MaintenanceNoticeRepository provideMaintenanceNoticeRepository() {
        return MaintenanceNoticeRepository.getInstance();
    }

    /**
     * Constructs a new ShortcutRepository each call from the Context and a UserRepository supplied
     * by the caller.
     */
    ShortcutRepository provideShortcutRepository(Context context, UserRepository userRepository) {
        return new ShortcutRepository(context, userRepository);
    }

    /**
     * Constructs a new UserStateRegisterRepository each call. It needs the UserRepository as well
     * as the Context.
     */
    UserStateRegisterRepository provideUserStateRegisterRepository(Context context, UserRepository userRepository) {
        return new UserStateRegisterRepository(context, userRepository);
    }
}
