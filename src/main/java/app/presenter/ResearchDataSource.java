/*
 * Facade over the notification and operation-setting repositories used by the research screens,
 * mostly passing values straight through. Beyond delegation it converts the URL list setting to
 * and from JSON with Gson. It routes push intents to a helper together with the analytics
 * listener. It also inspects a notification intent alongside the user's login states to decide
 * whether to store it as a pending notification item.
 */
package app.presenter;

import app.util.PushIntentRouter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import jp.zenrador.myponta.data.entity.settingjson.OtherLink;
import jp.zenrador.myponta.data.entity.settingjson.UrlListSetting;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

import app.login.LoginHelper;

import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;

public class ResearchDataSource {
    private final NotificationRepository notificationRepository;
    private final OpeSettingRepository opeSettingRepository;
    private final CompositeAnalyticsListener analyticsLogger;
    private final UserRepository userRepository;

    public ResearchDataSource(NotificationRepository notificationRepository, OpeSettingRepository opeSettingRepository, CompositeAnalyticsListener analyticsLogger, UserRepository userRepository) {
        this.notificationRepository = notificationRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.analyticsLogger = analyticsLogger;
        this.userRepository = userRepository;
    }

    public String getIwOriginUrl() {
        return this.notificationRepository.getIwOriginUrl();
    }

    public void setAppReviewActive(boolean active) {
        this.opeSettingRepository.setAppReviewActive(active);
    }

    public boolean isAppReviewActive() {
        return this.opeSettingRepository.isAppReviewActive();
    }

    public String getIwChannel() {
        return this.opeSettingRepository.getIwChannel();
    }

    public void setIwChannel(String iwChannel) {
        this.opeSettingRepository.setIwChannel(iwChannel);
    }

    public String getDate() {
        return this.notificationRepository.getDate();
    }

    public void handleIntentSettings(Intent intent) {
        PushIntentRouter.routePushIntent(intent, this.analyticsLogger);
    }

    /**
     * Parsing uses the setting's own deserializer, registered on a fresh Gson instance. Whatever
     * fromJson returns, including null for a null or empty string, is stored as is.
     */
    public void setUrlListSetting(String json) {
        Gson gson = new GsonBuilder().registerTypeAdapter(UrlListSetting.class, new UrlListSetting.UrlListSettingDeserializer()).create();
        this.opeSettingRepository.setUrlListSetting((UrlListSetting) gson.fromJson(json, UrlListSetting.class));
    }

    /**
     * Serializes with a default Gson instance that has no custom adapter, so the output follows
     * the object's fields rather than the custom parsing rules.
     */
    public String getUrlListSettingJson() {
        return new Gson().toJson(this.opeSettingRepository.getUrlListSetting());
    }

    public void setCommonJsonInfo(HashMap map, String date, String version) {
        this.notificationRepository.setCommonJsonInfo(map, date, version);
    }

    public HashMap getUlContentMap() {
        return this.notificationRepository.getUlContentMap();
    }

    public OtherLink getOtherLink() {
        return this.opeSettingRepository.getOtherLink();
    }

    public void setOtherLink(OtherLink otherLink) {
        this.opeSettingRepository.setOtherLink(otherLink);
    }

    /**
     * Does nothing unless the intent carries a non-blank targetScreen extra. Otherwise it collects
     * four more extras, the user-class filter and four login and PID flags. It stores the extras
     * only when the utility check over the filter and flags returns true.
     */
    public void handleNotificationIntent(Context context, Intent intent) {
        boolean isOlaLoggedIn = false;
        String targetScreen = intent.getStringExtra("targetScreen");
        if (!AppUtils.isBlank(targetScreen)) {
            boolean isRidOrAuLoggedIn;
            String infoDetailUrl = intent.getStringExtra("infoDetailURL");
            String pushType = intent.getStringExtra("PushType");
            String userClassFilter = intent.getStringExtra("userClassFilter");
            String pushId = intent.getStringExtra("push_type");
            if (LoginHelper.isRidOrAuLoggedIn(context)) {
                isRidOrAuLoggedIn = true;
            } else {
                isRidOrAuLoggedIn = false;
            }
            boolean olbLoggedIn = LoginHelper.isOlbLoggedIn(context);
            // Validity of the stored OLB PID is checked separately from the OLB login state. Both
            // flags go into the check.
            boolean olbPidValid = UserRepository.isValidPid(this.userRepository.getOlbPid());
            if (LoginHelper.isOlaLoggedIn(context)) {
                isOlaLoggedIn = true;
            }
            if (AppUtils.isPidMissingForUrl(userClassFilter, isRidOrAuLoggedIn, olbLoggedIn, olbPidValid, isOlaLoggedIn)) {
                // Stores URL, target screen, push type and id, in that argument order.
                this.notificationRepository.setNotificationItem(infoDetailUrl, targetScreen, pushType, pushId);
            }
        }
    }
}
