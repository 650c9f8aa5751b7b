/*
 * Handles the ad-settings API result for a KoruliAdPresenter, reading that presenter's view and
 * context fields directly. On success it saves the returned KoruliAdSetting, refreshes the
 * settings cache time and passes the screen-ad contents for its key to the presenter. A failed
 * call, or a response with no setting, goes to the view's error callback instead. Both paths do
 * nothing once the presenter's view is null.
 */
package app.presenter;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.CommonJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;

import app.api.ApiService;
import app.api.CacheExpiry;

import app.callback.BaseView;

import app.listener.AccessListener;

class KoruliAdSettingCallback extends ApiService.ApiCallback {


    private final KoruliAdPresenter presenter;
    private final KoruliAdSetting.KoruliAdKey adKey;

    KoruliAdSettingCallback(
            KoruliAdPresenter presenter,
            ApiService apiService, BaseView baseView, AccessListener accessListener,
            boolean isDialog, boolean alwaysShowApiLoading, KoruliAdSetting.KoruliAdKey adKey) {

        // The qualified super call is needed because ApiCallback is an inner class of ApiService,
        // so each callback is bound to the given service instance.
        apiService.super(baseView, accessListener, isDialog, alwaysShowApiLoading);
        this.presenter = presenter;
        this.adKey = adKey;
    }

    @Override
    public void onApiError(Throwable exception) {
        if (presenter.view == null) {
            return;
        }
        presenter.view.onErrorGetOpeSetting();
    }

    @Override
    public void onApiSuccess(ApiResponse response) {

        if (presenter.view == null) {
            return;
        }

        CommonJsonResponse res = (CommonJsonResponse) response;

        if (res.getKoruliAdSetting() == null) {
            presenter.view.onErrorGetOpeSetting();
            return;
        }

        // OpeSettingRepositoryにスクリーン広告関連の設定を保存する
        OpeSettingRepository.getInstance(presenter.context).saveSettings(res.getKoruliAdSetting());
        CacheExpiry.touchOpeSettingTime();

        // HOME goes to showHomeAd; every other key goes to showScreenAd, each with the contents
        // looked up for that same key.
        if (adKey == KoruliAdSetting.KoruliAdKey.HOME) {
            presenter.showHomeAd(res.getKoruliAdSetting().getScreenAdContents(adKey));
        } else {
            presenter.showScreenAd(res.getKoruliAdSetting().getScreenAdContents(adKey));
        }
    }
}
