/*
 * Base class for maintenance notices. It holds a server-sent date text, a start/expire window and
 * display texts, and exposes the texts through InfoContent. canShowPopup compares date, parsed as
 * an RFC 1123 date, against start and expire, which are parsed with AppUtils.parseJapanDate and
 * the pattern yyyyMMddHHmmss.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

import app.common.InfoContent;

abstract public class BaseMaintenanceJson implements Serializable, InfoContent {

    @Expose
    @SerializedName("date")
    public String date;

    @Expose
    @SerializedName("start")
    private String start;

    @Expose
    @NonNull
    @SerializedName("expire")
    private String expire;

    @Expose
    @NonNull
    @SerializedName("text")
    private String text;

    @Expose
    @NonNull
    @SerializedName("sub_text")
    private String subText;

    @Expose
    @SerializedName("info_url")
    private String infoUrl;

    /**
     * Any exception while parsing counts as expired, so bad or missing data hides the popup.
     */
    private boolean isExpired() {
        try {
            return AppUtils.parseRfc1123Date(date).after(AppUtils.parseJapanDate(expire, "yyyyMMddHHmmss"));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Any parse failure counts as not started, and the check is strict, so a date exactly equal to
     * start is not yet started.
     */
    private boolean isStarted() {
        try {
            return AppUtils.parseRfc1123Date(date).after(AppUtils.parseJapanDate(start, "yyyyMMddHHmmss"));
        } catch (Exception e) {
            return false;
        }
    }

    @NonNull
    public String getExpire() {
        return expire;
    }

    public boolean canShowPopup() {
        // An empty start skips the start check, so an empty start with a date before expire shows
        // the popup, while a start that fails to parse hides it.
        return (TextUtils.isEmpty(start) || isStarted()) && !isExpired();
    }

    @Override
    public String getAnnotation() {
        return subText;
    }

    @Override
    public String getInfoUrl() {
        return infoUrl;
    }

    @Override
    public String getText() {
        return text;
    }
}
