/*
 * Builds the request body for the app-user API from the user repository, device information and
 * shared preferences, and keeps that API's side state in shared preferences: a lifecycle ID
 * created once, the last success time, and a JSON list of encrypted IDs keyed by a parameter
 * string. createRequest gathers every field and returns null when the hashed ID, the lifecycle ID
 * or the app-user encrypted ID can't be obtained. After a call, setEncPids stores the response's
 * list for getEncPid to search, and setLastSuccessTime stamps the time that shouldSendApi compares
 * against: a send is allowed once an hour has passed or the calendar day has changed.
 */
package jp.zenrador.myponta.data.repository;

import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.SharedPrefs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import jp.zenrador.myponta.data.entity.apientity.AppUserEncPidsListItem;
import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.AppUserResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;

/** AppUser API通信を管理するRepository */
public class AppUserRepository {

    /**
     * Filled by the first getInstance call; later calls return it and ignore their arguments.
     */
    private static AppUserRepository INSTANCE;
    private final Context mContext;
    private final UserRepository mUserRepository;

    /**
     * One hour in milliseconds, 1000 × 60 × 60 = 3,600,000; the threshold isPassedOneHour compares
     * against.
     */
    private static long INTERVAL_ONE_HOUR = 1000L * 60L * 60L;

    public AppUserRepository(Context context, UserRepository userRepository) {
        mContext = context;
        mUserRepository = userRepository;
    }

    public static AppUserRepository getInstance(Context context, UserRepository userRepository) {
        if (INSTANCE == null) {
            INSTANCE = new AppUserRepository(context, userRepository);
        }
        return INSTANCE;
    }

    /**
     * Request用の変数を生成する
     * 必要な値が取れない場合、nullを返す
     *
     * @return Request
     */
    @Nullable
    public AppUserRequest createRequest() {
        // A null hashed ID ends the build early with null.
        String hashedPid = AppUtils.hashedPid(mUserRepository);
        if (hashedPid == null) {
            return null;
        }

        String appLifecycleId;
        // The lifecycle ID is made once as a random UUID and persisted, so later requests reuse it
        // until the preference is cleared; any failure while reading or writing it is logged and
        // the request is abandoned.
        try {
            if (getAppLifecycleId() == null) {
                appLifecycleId = UUID.randomUUID().toString();
                setAppLifecycleId(appLifecycleId);
            } else {
                appLifecycleId = getAppLifecycleId();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }

        String snsDeviceToken = mUserRepository.getSnsDeviceToken();

        String iwEncPid = mUserRepository.getIwEncPidForAppUser();
        if (iwEncPid == null) {
            return null;
        }
        // A leave status of "1" or "2" overrides the stored member type with "8"; otherwise the
        // stored type is used, and an empty string is sent when it is null.
        String memberType = "";
        String status = mUserRepository.getLeaveStatus();
        if (status.equals("1") || status.equals("2")) {
            memberType = "8";
        } else if (mUserRepository.getMemberType() != null){
            memberType = mUserRepository.getMemberType();
        }

        String pimFlg = mUserRepository.hasPimFlg() ? "1" : "0";
        String loginStatus = LoginHelper.getLoginStatusCode(mUserRepository);
        String osVersion = Build.VERSION.RELEASE;
        // Caps the model name at 64 characters; e.g. a 70-character model keeps only its first 64.
        String deviceModel = getDeviceModel().length() <= 64 ? getDeviceModel() : getDeviceModel().substring(0, 64);
        int point = 0;
        // Takes the OLB balance when OLB login holds, else the current balance; a value that
        // doesn't parse, including null, leaves point at 0.
        try {
            point = LoginHelper.isOlbLoggedIn(mUserRepository)
                    ? Integer.parseInt(mUserRepository.getOlbPoint())
                    : Integer.parseInt(mUserRepository.getCurrentPoint());
        } catch (NumberFormatException nfe) {
            // 0をセットして続行
        }
        // Stays empty when no research member status is stored, else holds its integer code as
        // text.
        String researchMemberStatus = "";
        PontaResearchSurveyResponse.ResearchMemberStatus memberStatus = mUserRepository.getPontaResearchMemberStatus();
        if (memberStatus != null) {
            researchMemberStatus = String.valueOf(memberStatus.getInt());
        }

        // Null disconnect dates are sent as empty strings, here and on the next field.
        String ridDisconnectDate = mUserRepository.getRidDisconnectDate() == null ? "" : mUserRepository.getRidDisconnectDate();

        String auidDisconnectDate = mUserRepository.getAuidDisconnectDate() == null ? "" : mUserRepository.getAuidDisconnectDate();

        String notificationEnabled = AppUtils.areNotificationsEnabled(mContext) ? "1" : "0";

        String reserved = "";

        // Argument order must match the AppUserRequest constructor; the two literal values sit
        // between the login status and the OS version.
        return new AppUserRequest(hashedPid, appLifecycleId, snsDeviceToken, iwEncPid, memberType, pimFlg, loginStatus,
                "6.27.1", 0, osVersion, deviceModel, point, researchMemberStatus, ridDisconnectDate, auidDisconnectDate,
                notificationEnabled, reserved);

    }

    /**
     * Chooses which stored encrypted ID getEncPid returns; each key is compared with an item's
     * AParam value.
     */
    public enum EncPidType {
        ARUTANA("app-arutana-aes256"),
        APP_DRIVER("app-appdriver-aes256"),
        PONTA_PLAY("fab85393eb18d6747bad2b1146770fe3");
        private String mKey;

        EncPidType(String s) {
            mKey = s;
        }

        public String getKey() {
            return mKey;
        }
    }

    /** Encrypted Pid を削除する */
    public void deleteEncPids() {
        // Writing null clears the stored list, so getEncPid returns null until setEncPids runs
        // again.
        SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.APP_USER_API_ENC_PIDS, null);
    }

    /** 最終成功時刻を削除する */
    public void deleteLastSuccessTime() {
        // Zero is the no-success marker getLastSuccessDate checks, so afterwards isPassedOneHour
        // is true and isSameDay is false.
        SharedPrefs.putLongPref(mContext, SharedPrefs.PrefKey.APP_USER_API_LAST_SUCCESS_TIME, 0);
    }

    @Nullable
    public String getAppLifecycleId() {
        return SharedPrefs.getStringPref(mContext, SharedPrefs.PrefKey.APP_LIFECYCLE_ID);
    }

    /**
     * Kept apart from Calendar.getInstance so tests can fix the current time for isSameDay.
     */
    @VisibleForTesting
    Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    @VisibleForTesting
    String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 暗号化Pidを取得する
     *
     * @return 暗号化Pid
     */
    @Nullable
    public String getEncPid(EncPidType type) {
        // The stored JSON is a list of items; JSON that fails to parse is logged and handled like
        // an empty list.
        String json = SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.APP_USER_API_ENC_PIDS);
        if (AppUtils.isBlank(json)) {
            return null;
        }
        List<AppUserEncPidsListItem> list = null;
        try {
            Gson gson = new Gson();
            Type type2 = TypeToken.getParameterized(List.class, AppUserEncPidsListItem.class).getType();
            list = gson.fromJson(json, type2);
        } catch (JsonSyntaxException e) {
            ErrorLogger.logException(e);
        }

        if (AppUtils.isListEmpty(list)) {
            return null;
        }

        // Picks the first item whose AParam equals the type's key; items with a null AParam never
        // match, and later duplicates are ignored.
        AppUserEncPidsListItem item = list.stream()
                .filter(e -> {
                    if (e.getAParam() != null) {
                        return e.getAParam().equals(type.getKey());
                    }
                    return false;
                })
                .findFirst().orElse(null);

        return item != null ? item.getAesEncPid() : null;
    }

    @Nullable
    @VisibleForTesting
    Date getLastSuccessDate() {
        // A stored value of 0 means no success has been recorded.
        long lastSuccessTime  = SharedPrefs.getLongPref(mContext, SharedPrefs.PrefKey.APP_USER_API_LAST_SUCCESS_TIME);

        if(lastSuccessTime != 0){

            return new Date(lastSuccessTime);

        }

        return null;
    }

    @VisibleForTesting
    boolean isPassedOneHour() {

        Date lastSuccessDate  = getLastSuccessDate();

        // No earlier success counts as an hour having passed, so the first send is allowed.
        if(null ==lastSuccessDate){

            return true;

        }

        Date now = AppUtils.now();

        long interval = now.getTime() - lastSuccessDate.getTime();

        // E.g. success at 10:00 and now 10:59 gives 3,540,000 ms, below the threshold, so false;
        // at 11:00 exactly it is true. A clock set back gives a negative interval and false.
        return interval >= INTERVAL_ONE_HOUR ;

    }

    @VisibleForTesting
    boolean isSameDay() {

        Date lastSuccessDate  = getLastSuccessDate();

        // With no earlier success this returns false, so shouldSendApi treats it as a new day.
        if(null ==lastSuccessDate){

            return false;

        }

        Calendar lastSuccessCal = Calendar.getInstance();
        lastSuccessCal.setTime(lastSuccessDate);

        Calendar nowCal = getCurrentCalendar();

        // Compares year and day of year; e.g. 23:59 and 00:01 the next day differ in DAY_OF_YEAR
        // and give false.
        return lastSuccessCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
                && lastSuccessCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR);
    }

    @VisibleForTesting
    void setAppLifecycleId(String id) {
        SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.APP_LIFECYCLE_ID, id);
    }

    public void setEncPids(AppUserResponse response) {
        // A null response or list leaves the stored list as it was.
        if (response == null || response.getEncPids() == null) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(response.getEncPids());
        SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.APP_USER_API_ENC_PIDS, json);
    }

    public void setLastSuccessTime() {
        // Uses AppUtils.now, the same clock isPassedOneHour reads.
        SharedPrefs.putLongPref(mContext, SharedPrefs.PrefKey.APP_USER_API_LAST_SUCCESS_TIME, AppUtils.now().getTime());
    }

    public boolean shouldSendApi() {
        // E.g. success at 09:00 and now 09:30 on the same day gives false; now 00:10 the next day
        // gives true even within the hour.
        return isPassedOneHour() || !isSameDay();
    }

    public boolean shouldSendApiOnOla() {
        String profileErrorCode = mUserRepository.getProfileErrorCodeOnOla();
        String serviceStopStatus = mUserRepository.getServiceStopStatus();
        // Sending is allowed only with no profile error code and a service stop status other than
        // "1"; a null status allows it.
        return TextUtils.isEmpty(profileErrorCode)
                && (serviceStopStatus == null || !serviceStopStatus.equals("1"));
    }

    public boolean shouldSendApiOnOlb() {
        String profileErrorCode = mUserRepository.getProfileErrorCodeStringOnTemporaryMember();
        // Sending is allowed only when the temporary-member profile error code is null or empty.
        return TextUtils.isEmpty(profileErrorCode);
    }
}
