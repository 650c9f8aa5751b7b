/*
 * DaggerApplication's onCreate performs the injection, so every field below is filled before the
 * rest of onCreate reads it. The static picasso keeps Picasso's singleton from being set more than
 * once in a process.
 */
package jp.zenrador.myponta.common;

import analytics.AdjustEventLogger;
import analytics.ApiEventLogger;
import analytics.AuPayEventLogger;
import analytics.ConfigEventLogger;
import analytics.ConversionLogger;
import analytics.LolaEventLogger;
import analytics.PpsdkEventLogger;

import app.api.ApiService;
import app.di.DaggerApplicationComponent;
import app.login.AuPayController;
import app.util.AnalyticsLogger;
import app.util.AnalyticsLogger2;

import com.squareup.picasso.Picasso;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;

/**
 * The app's Application: builds the Dagger graph (DaggerApplicationComponent), whose inject sets the
 * fields below through PontaApplicationInjector, then runs the start-up of the analytics loggers, the
 * API service and the payment SDK, and builds Picasso.get()'s instance with the run setting's image part
 * (ServerSetting.IMAGES). The marketing SDK is started from the splash and terms screens
 * (AppUtils.startPpsdkService), which need an Activity.
 */
public class PontaApplication extends DaggerApplication {
    /**
     * These fields are assigned by injection during super.onCreate, and none is read before that
     * call.
     */
    AdjustEventLogger adjustEventLogger;
    AuPayController auPayController;
    AuPayEventLogger auPayEventLogger;
    ConfigEventLogger configEventLogger;
    ConversionLogger conversionLogger;
    LolaEventLogger lolaEventLogger;
    OpeSettingRepository opeSettingRepository;
    PpsdkEventLogger ppsdkEventLogger;
    ServerDateRepository serverDateRepository;
    ApiEventLogger apiEventLogger;
    /** Picasso.get()'s instance: Picasso takes one a process. */
    private static Picasso picasso;

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Builds the component with this Application as its seed, and DaggerApplication injects
        // from it.
        return DaggerApplicationComponent.factory().create(this);
    }

    @Override
    public void onCreate() {
        // This call must stay first because it performs the injection the lines below rely on.
        super.onCreate();
        AnalyticsLogger.init(this);
        AnalyticsLogger2.initialize(this);
        // ApiService receives its loggers and the operation settings here, so it needs the
        // injected fields.
        ApiService.getInstance().init(configEventLogger, apiEventLogger, opeSettingRepository);
        AuIdLoginManager.setDependencies(lolaEventLogger, conversionLogger);
        auPayController.initSdk(this);
        // Picasso.setSingletonInstance throws once a singleton exists. The instance is therefore
        // set only while the static is empty, and before any image load uses Picasso.get().
        if (picasso == null) {
            picasso = new Picasso.Builder(this).requestTransformer(ServerSetting.IMAGES).build();
            Picasso.setSingletonInstance(picasso);
        }
    }
}
