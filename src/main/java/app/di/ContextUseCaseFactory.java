/*
 * Obtains a CouponRequestHandler from ServiceFactory.couponRequestHandler through a single static
 * method; the class is abstract and declares no get() of its own.
 */
package app.di;

import android.content.Context;

import analytics.ConversionLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.presenter.CouponRequestHandler;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;

public abstract class ContextUseCaseFactory implements dagger.internal.Factory<CouponRequestHandler> {
    public static CouponRequestHandler provideCouponRequestHandler(ServiceFactory module, Context context,
            UserRepository userRepository, ApiService apiService, CompositeAnalyticsListener analyticsListener,
            ScreenViewLogger screenViewLogger, ConversionLogger conversionLogger) {
        // Arguments keep the parameter order of the helper, and a null handler from the module
        // raises NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.couponRequestHandler(context, userRepository, apiService,
                analyticsListener, screenViewLogger, conversionLogger));
    }
}
