/*
 * Holds operational settings for the app. The review flag, channel, URL list, other links and
 * server time live only in memory on the shared instance, while the Koruli ad contents and the
 * splash values are read from SharedPreferences. saveSettings writes the ad settings as Gson JSON
 * to the OPE_SETTING file under the KORULI_AD_CONTENTS key name, and getKoruliAdContents parses
 * that JSON back.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.SharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.Date;

import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.entity.settingjson.OtherLink;
import jp.zenrador.myponta.data.entity.settingjson.UrlListSetting;

public class OpeSettingRepository {
    private boolean mIsAppReviewActive;
    private final Context mContext;
    private long mServerUnixTime;
    private static OpeSettingRepository INSTANCE;
    @Nullable private String mIwChannel;
    @Nullable private UrlListSetting mUrlListSetting;
    @Nullable private OtherLink mOtherLink;

    public OpeSettingRepository(Context context) {
        mIsAppReviewActive = false;
        this.mContext = context;
    }

    /**
     * Creates the shared instance on first call; later calls ignore their Context.
     */
    public static OpeSettingRepository getInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new OpeSettingRepository(context);
        }
        return INSTANCE;
    }

    @Nullable public String getIwChannel() {
        return mIwChannel;
    }

    /**
     * Returns null when nothing is stored; otherwise parses the JSON, and a Gson parse error
     * propagates to the caller.
     */
    public KoruliAdSetting getKoruliAdContents() {
        String item = SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.KORULI_AD_CONTENTS);
        if (TextUtils.isEmpty(item)) {
            return null;
        }
        return new Gson().fromJson(item, KoruliAdSetting.class);
    }

    @Nullable public OtherLink getOtherLink() {
        return mOtherLink;
    }

    public long getServerUnixTime() {
        return mServerUnixTime;
    }

    public String getSplashURL() {
        return SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.SPLASH_URL);
    }

    @Nullable public UrlListSetting getUrlListSetting() {
        return mUrlListSetting;
    }

    public boolean isAppReviewActive() {
        return mIsAppReviewActive;
    }

    public boolean isChangeSplashURL() {
        return SharedPrefs.getBooleanPref(mContext, SharedPrefs.PrefKey.SPLASH_CHANGE);
    }

    /**
     * コルリ広告設定を保存します
     */
    public void saveSettings(KoruliAdSetting settings) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a read right afterwards sees the new value.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SharedPrefs.PrefFile.OPE_SETTING.getFileName(), Context.MODE_PRIVATE);
        String contentsJson = new Gson().toJson(settings);
        sharedPreferences.edit().putString(SharedPrefs.PrefKey.KORULI_AD_CONTENTS.getKeyName(), contentsJson).apply();
    }

    public void setAppReviewActive(boolean appReviewActive) {
        this.mIsAppReviewActive = appReviewActive;
    }

    public void setIwChannel(String newChannel) {
        this.mIwChannel = newChannel;
    }

    public void setOtherLink(@Nullable OtherLink otherLink) {
        this.mOtherLink = otherLink;
    }

    /**
     * Stores the date in Unix seconds, e.g. 1700000000500 ms becomes 1700000000; on a parse error
     * it logs and keeps the previous value, which starts at 0.
     */
    public void setServerDate(String serverDateString) {
        try {
            Date serverDate = AppUtils.parseRfc1123Date(serverDateString);
            mServerUnixTime = serverDate.getTime() / 1000L;
        } catch (ParseException e) {
            ErrorLogger.logException(e);
        }
    }

    public void setUrlListSetting(@Nullable UrlListSetting urlListSetting) {
        this.mUrlListSetting = urlListSetting;
    }
}
