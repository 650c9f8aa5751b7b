/*
 * Turns Retrofit instances into implementations of thirty-one gateway API interfaces, one method
 * per interface, each calling Retrofit.create with that interface's class. The module holds no
 * state and caches nothing, so every call makes a new create call on whatever Retrofit it
 * receives. Parameter names sort the methods into five Retrofit groups, but the caller decides
 * which Retrofit actually arrives; AdSpotIdsApiFactory, for instance, passes whatever its Provider
 * yields. The methods are package-private, so the factories in this package call them directly.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.AdSpotIdsApi;
import jp.zenrador.myponta.network.apigateway.AppDriverApi;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.ConnectStatusApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.DownloadFileApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.GetServerTimeApi;
import jp.zenrador.myponta.network.apigateway.GiftCodeApi;
import jp.zenrador.myponta.network.apigateway.InfoApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.OlaAuthApi;
import jp.zenrador.myponta.network.apigateway.OlbIssuePidApi;
import jp.zenrador.myponta.network.apigateway.OlbTogoApi;
import jp.zenrador.myponta.network.apigateway.OtherServiceApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayUseApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchJsonApi;
import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;
import jp.zenrador.myponta.network.apigateway.RankInquiryApi;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;
import jp.zenrador.myponta.network.apigateway.ShortcutApi;
import jp.zenrador.myponta.network.apigateway.SpendApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import retrofit2.Retrofit;

public class ApiServiceModule {
    //////////////
    // Retrofit //
    //////////////
    RankInquiryApi provideRankInquiryApi(Retrofit secondaryRetrofit) {
        // Retrofit.create builds a proxy for the interface from its method annotations and throws
        // IllegalArgumentException if the class is not an interface.
        return secondaryRetrofit.create(RankInquiryApi.class);
    }

    /**
     * This is the only method taking a parameter named httpsRetrofit; HttpsRetrofitFactory has the
     * matching provideHttpsRetrofit.
     */
    ShopServiceApi provideShopServiceApi(Retrofit httpsRetrofit) {
        return httpsRetrofit.create(ShopServiceApi.class);
    }

    /**
     * First of nine methods whose parameter is named jsonRetrofit; JsonRetrofitFactory has the
     * matching provideJsonRetrofit.
     */
    ShortcutApi provideShortcutApi(Retrofit jsonRetrofit) {
        return jsonRetrofit.create(ShortcutApi.class);
    }

    /**
     * One of eleven methods taking secondaryRetrofit, the name SecondaryRetrofitFactory2 uses for
     * provideSecondaryRetrofit.
     */
    SpendApi provideSpendApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(SpendApi.class);
    }

    UserStateRegisterApi provideUserStateRegisterApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(UserStateRegisterApi.class);
    }

    /**
     * AdSpotIdsApiFactory calls this with the Retrofit from its Provider and null-checks the
     * result; mainRetrofit matches MainRetrofitFactory's provideMainRetrofit and is shared by nine
     * methods here.
     */
    AdSpotIdsApi provideAdSpotIdsApi(Retrofit mainRetrofit) {
        return mainRetrofit.create(AdSpotIdsApi.class);
    }

    /**
     * This is the sole httpRetrofit consumer, matching HttpRetrofitFactory's provideHttpRetrofit;
     * AppDriverApiFactory is its caller.
     */
    AppDriverApi provideAppDriverApi(Retrofit httpRetrofit) {
        return httpRetrofit.create(AppDriverApi.class);
    }

    /**
     * Reached through AppUserApiFactory, which null-checks the returned proxy.
     */
    AppUserApi provideAppUserApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(AppUserApi.class);
    }

    /**
     * Invoked by CampaignApiFactory with its Provider's Retrofit.
     */
    CampaignApi provideCampaignApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(CampaignApi.class);
    }

    CommonJsonApi provideCommonJsonApi(Retrofit jsonRetrofit) {
        return jsonRetrofit.create(CommonJsonApi.class);
    }

    ConnectStatusApi provideConnectStatusApi(Retrofit mainRetrofit) {
        return mainRetrofit.create(ConnectStatusApi.class);
    }

    DailyMovieApi provideDailyMovieApi(Retrofit mainRetrofit) {
        return mainRetrofit.create(DailyMovieApi.class);
    }

    DownloadFileApi provideDownloadFileApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(DownloadFileApi.class);
    }

    GetProfileApi provideGetProfileApi(Retrofit jsonRetrofit) {
        return jsonRetrofit.create(GetProfileApi.class);
    }

    GetServerTimeApi provideGetServerTimeApi(Retrofit jsonRetrofit) {
        return jsonRetrofit.create(GetServerTimeApi.class);
    }

    GiftCodeApi provideGiftCodeApi(Retrofit mainRetrofit) {
        return mainRetrofit.create(GiftCodeApi.class);
    }

    InfoApi provideInfoApi(Retrofit jsonRetrofit) {
        return jsonRetrofit.create(InfoApi.class);
    }

    InfoIdListApi provideInfoIdListApi(Retrofit jsonRetrofit) {
        return jsonRetrofit.create(InfoIdListApi.class);
    }

    KMSDecryptDataKeyApi provideKMSDecryptDataKeyApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(KMSDecryptDataKeyApi.class);
    }

    KoruliAdApi provideKoruliAdApi(Retrofit mainRetrofit) {
        return mainRetrofit.create(KoruliAdApi.class);
    }

    MaintenanceJsonApi provideMaintenanceJsonApi(Retrofit jsonRetrofit) {
        return jsonRetrofit.create(MaintenanceJsonApi.class);
    }

    OlaAuthApi provideOlaAuthApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(OlaAuthApi.class);
    }

    OlbIssuePidApi provideOlbIssuePidApi(Retrofit mainRetrofit) {
        return mainRetrofit.create(OlbIssuePidApi.class);
    }

    OlbTogoApi provideOlbTogoApi(Retrofit mainRetrofit) {
        return mainRetrofit.create(OlbTogoApi.class);
    }

    OtherServiceApi provideOtherServiceApi(Retrofit jsonRetrofit) {
        return jsonRetrofit.create(OtherServiceApi.class);
    }

    PontaPlayApi providePontaPlayApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(PontaPlayApi.class);
    }

    PontaPlayUseApi providePontaPlayUseApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(PontaPlayUseApi.class);
    }

    PontaResearchApi providePontaResearchApi(Retrofit secondaryRetrofit) {
        return secondaryRetrofit.create(PontaResearchApi.class);
    }

    PontaResearchJsonApi providePontaResearchJsonApi(Retrofit jsonRetrofit) {
        return jsonRetrofit.create(PontaResearchJsonApi.class);
    }

    PublishUUIDApi providePublishUUIDApi(Retrofit mainRetrofit) {
        return mainRetrofit.create(PublishUUIDApi.class);
    }

    /**
     * Last of the mainRetrofit group; like every method here it returns the proxy as is, leaving
     * the null check to callers such as the factories.
     */
    PurchaseApi providePurchaseApi(Retrofit mainRetrofit) {
        return mainRetrofit.create(PurchaseApi.class);
    }
}
