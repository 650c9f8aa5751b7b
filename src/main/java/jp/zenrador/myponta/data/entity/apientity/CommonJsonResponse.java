/*
 * Holds the common settings JSON that Gson fills in and offers accessors over it. Most getters
 * return a parsed section as it is. getIwUrl, getUlContentMap and isAppReviewActive reach into
 * nested sections and turn an absent section into null or false instead of throwing.
 * getHttpResponseDateUnixTime parses the date string only when it is called and returns whole
 * seconds since the epoch.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;
import jp.zenrador.myponta.data.entity.settingjson.IWJsonItem;
import jp.zenrador.myponta.data.entity.settingjson.InAppReview;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.entity.settingjson.OtherLink;
import jp.zenrador.myponta.data.entity.settingjson.StampCardSetting;
import jp.zenrador.myponta.data.entity.settingjson.UrlListSetting;

public class CommonJsonResponse extends ApiResponse implements Serializable {
    /**
     * Keys used by getUlContentMap to walk universallinkMap: the first picks the outer entry and
     * the second picks the inner one.
     */
    private static final String KEY_WEBVIEW = "webview";
    private static final String KEY_UL_CONTENT_MAP = "ul_content_map";

    @Expose
    @SerializedName("gpa_setting")
    private GpaSettingJson gpaSettingJson;

    @Expose
    @SerializedName("daily_lottery_setting")
    @VisibleForTesting
    public IWJsonItem iwJsonItem;

    @Expose
    @SerializedName("koruli_ad_contents")
    @VisibleForTesting
    public KoruliAdSetting koruliAdSetting;

    @Nullable
    @SerializedName("other_link")
    public OtherLink otherLink;

    @Nullable
    @SerializedName("stamp_card_setting")
    public StampCardSetting stampCardSetting;

    /**
     * Two nested string-keyed levels whose leaves are string-to-string maps; only the webview and
     * ul_content_map leaf is read in this class.
     */
    @Expose
    @SerializedName("universallink")
    public Map<String, Map<String, HashMap<String, String>>> universallinkMap;

    @Nullable
    @SerializedName("url_list")
    public UrlListSetting urlListSetting;

    @Nullable
    @SerializedName("in_app_review")
    public InAppReview inAppReview;

    /**
     * Raw text that stays unparsed until getHttpResponseDateUnixTime reads it with the pattern
     * below.
     */
    @Expose
    @SerializedName("date")
    public String date;

    public GpaSettingJson getGpaSettingJson() {
        return gpaSettingJson;
    }

    //httpレスポンスヘッダーのDateフィールドをunixtimeに変換して返す。
    public long getHttpResponseDateUnixTime() throws Exception {
        // Locale.US fixes the English day and month names the pattern reads. setLenient(false)
        // rejects out-of-range fields such as a day of 32 instead of rolling them into the next
        // month. A null or unparsable date makes the method throw.
        DateFormat dateFmt = new SimpleDateFormat("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", Locale.US);
        dateFmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateFmt.setCalendar(new GregorianCalendar());
        dateFmt.setLenient(false);
        // Date.getTime is in milliseconds, so dividing by 1000 gives whole seconds and drops the
        // remainder; for example, 1500 ms gives 1.
        return dateFmt.parse(date).getTime()/1000;
    }
    public IWJsonItem getIwJsonItem() {
        return iwJsonItem;
    }

    public String getIwUrl() {
        // The result is null when the lottery section was absent from the JSON.
        if (iwJsonItem != null) {
            return iwJsonItem.iwUrl;
        } else {
            return null;
        }
    }

    public KoruliAdSetting getKoruliAdSetting() {
        return koruliAdSetting;
    }

    @Nullable
    public OtherLink getOtherLink() {
        return otherLink;
    }

    @Nullable
    public StampCardSetting getStampCardSetting() {
        return stampCardSetting;
    }

    public HashMap<String, String> getUlContentMap() {
        // If universallinkMap or its webview entry is missing, the chained get throws a
        // NullPointerException, which is turned into null. A missing ul_content_map entry returns
        // null directly.
        try {
            return universallinkMap.get(KEY_WEBVIEW).get(KEY_UL_CONTENT_MAP);
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Nullable
    public UrlListSetting getUrlListSetting() {
        return urlListSetting;
    }

    public boolean isAppReviewActive() {
        // An absent in_app_review section counts as review being off, so the nested isActive call
        // is never reached on null.
        if (inAppReview == null) {
            return false;
        }
        return inAppReview.isActive();
    }
}
