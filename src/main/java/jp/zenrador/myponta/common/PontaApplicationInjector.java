/*
 * Static setters that each store one dependency in the matching field of a PontaApplication, in
 * the shape a Dagger members injector uses. Each method assigns the argument straight to the
 * field, so those fields must be reachable from this package. The class declares no injectMembers
 * body, so the dagger.MembersInjector method is left to subclasses.
 */
package jp.zenrador.myponta.common;

import analytics.AdjustEventLogger;
import analytics.ApiEventLogger;
import analytics.AuPayEventLogger;
import analytics.ConfigEventLogger;
import analytics.ConversionLogger;
import analytics.LolaEventLogger;
import analytics.PpsdkEventLogger;

import app.login.AuPayController;

import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;

/**
 * Abstract with only static methods, so callers use the setters without an instance.
 */
public abstract class PontaApplicationInjector implements dagger.MembersInjector<PontaApplication> {
    /**
     * A second call replaces the earlier value, and a null argument is stored as null, since no
     * check is made.
     */
    public static void injectAdjustEventLogger(PontaApplication pontaApplication, AdjustEventLogger adjustEventLogger) {
        pontaApplication.adjustEventLogger = adjustEventLogger;
    }

    public static void injectAuPayController(PontaApplication pontaApplication, AuPayController auPayController) {
        pontaApplication.auPayController = auPayController;
    }

    public static void injectAuPayEventLogger(PontaApplication pontaApplication, AuPayEventLogger auPayEventLogger) {
        pontaApplication.auPayEventLogger = auPayEventLogger;
    }

    public static void injectConfigEventLogger(PontaApplication pontaApplication, ConfigEventLogger configEventLogger) {
        pontaApplication.configEventLogger = configEventLogger;
    }

    public static void injectConversionLogger(PontaApplication pontaApplication, ConversionLogger conversionLogger) {
        pontaApplication.conversionLogger = conversionLogger;
    }

    public static void injectLolaEventLogger(PontaApplication pontaApplication, LolaEventLogger lolaEventLogger) {
        pontaApplication.lolaEventLogger = lolaEventLogger;
    }

    public static void injectOpeSettingRepository(PontaApplication pontaApplication, OpeSettingRepository opeSettingRepository) {
        pontaApplication.opeSettingRepository = opeSettingRepository;
    }

    public static void injectPpsdkEventLogger(PontaApplication pontaApplication, PpsdkEventLogger ppsdkEventLogger) {
        pontaApplication.ppsdkEventLogger = ppsdkEventLogger;
    }

    public static void injectServerDateRepository(PontaApplication pontaApplication, ServerDateRepository serverDateRepository) {
        pontaApplication.serverDateRepository = serverDateRepository;
    }

    public static void injectApiEventLogger(PontaApplication pontaApplication, ApiEventLogger apiEventLogger) {
        pontaApplication.apiEventLogger = apiEventLogger;
    }
}
