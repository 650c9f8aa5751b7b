/*
 * Checks whether a web URL may be opened, combining the parsed URL, the user's login state and the
 * URL list from the operation settings. The view contract is kept through setContract and
 * clearContract but is not read by the code here.
 */
package app.presenter;

import android.net.Uri;

import app.callback.WebUrlContract;
import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

public class WebUrlPresenter extends BasePresenter {

    private final CompositeAnalyticsListener tracker;
    private final UserRepository userRepository;
    private final OpeSettingRepository opeSettingRepository;

    private WebUrlContract contract;

    public WebUrlPresenter(CompositeAnalyticsListener logger,
                           UserRepository userRepository,
                           OpeSettingRepository opeSettingRepository) {
        this.tracker = logger;
        this.userRepository = userRepository;
        this.opeSettingRepository = opeSettingRepository;
    }

    public void setContract(WebUrlContract contract) {
        this.contract = contract;
    }


    public void clearContract() {
        this.contract = null;
    }

    /**
     * Uri.parse does not check the string, so any text reaches AppUtils.isUrlInWhiteList as a Uri.
     * The login state and URL list are read fresh on every call.
     */
    public boolean isUrlInWhiteList(String url) {
        return AppUtils.isUrlInWhiteList(
                Uri.parse(url),
                LoginHelper.isLoggedIn(userRepository),
                opeSettingRepository.getUrlListSetting()
        );
    }
}
