/*
 * Declares login callbacks: network and auth error displays, navigation steps, and the
 * StartLoginResponse passed to onFinishStartLogin.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.StartLoginResponse;

public interface LoginView extends BaseView{
    void showNetworkError();
    void showAuthLoginError();
    void moveToCardIntegration();
    void moveToNext();
    void moveToBackStack(String apiFuncName);
    void onFinishStartLogin(StartLoginResponse startLoginResponse);
}
