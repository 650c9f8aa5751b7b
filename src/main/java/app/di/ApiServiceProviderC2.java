package app.di;

import app.presenter.ConnectPresenter;
import app.util.CompositeAnalyticsListener;

import L4.c_2;
import L4.e_2;

public abstract class ApiServiceProviderC2 implements c_2 {

    /**
     * The factory result is cast to ConnectPresenter; any other type throws ClassCastException.
     */
    public static ConnectPresenter provideApiService(ServiceFactory serviceFactory, CompositeAnalyticsListener compositeAnalyticsListener) {
        return (ConnectPresenter) e_2.e(serviceFactory.provideApiService(compositeAnalyticsListener));
    }
}
