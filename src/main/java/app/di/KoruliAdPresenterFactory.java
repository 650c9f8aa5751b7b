package app.di;

import jp.zenrador.myponta.network.apigateway.KoruliAdApi;

import android.content.Context;

import app.presenter.KoruliAdPresenter;

public abstract class KoruliAdPresenterFactory implements L4.c_2 {
  /**
   * Takes a Context and the API; each call asks the module again.
   */
  public static KoruliAdPresenter create(ServiceFactory instance, Context context,
      KoruliAdApi koruliAdApi) {
    return (KoruliAdPresenter) L4.e_2.e(instance.provideKoruliAdPresenter(context, koruliAdApi));
  }
}
