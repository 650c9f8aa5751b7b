/*
 * Builds a KoruliAdPresenter from a Context and a KoruliAdApi through
 * ServiceFactory.koruliAdPresenter. A null result throws.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.KoruliAdApi;

import android.content.Context;

import app.presenter.KoruliAdPresenter;

public abstract class KoruliAdPresenterFactory implements dagger.internal.Factory {
  public static KoruliAdPresenter create(ServiceFactory instance, Context context,
      KoruliAdApi koruliAdApi) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.koruliAdPresenter(context, koruliAdApi));
  }
}
