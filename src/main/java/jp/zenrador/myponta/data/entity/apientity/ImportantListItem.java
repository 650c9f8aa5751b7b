/*
 * One important-notice entry with id, target URL, date and title. getDateUnixTime parses date with
 * the GetImportantResponse pattern in the ja_JP locale.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImportantListItem implements Serializable {
    @Expose
    @SerializedName("id")
    @NonNull
    public String id;
    @Expose
    @SerializedName("target_url")
    @NonNull
    public String targetUrl;
    @Expose
    @SerializedName("date")
    @NonNull
    public String date;
    @Expose
    @SerializedName("title")
    @NonNull
    public String title;

    private final Locale japan = new Locale("ja", "JP");

    public Long getDateUnixTime() throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat(GetImportantResponse.IMPORTANT_JSON_DATE_FORMAT,japan);
        Date responseDate = formatter.parse(date);

        // The formatter sets no time zone, so the device default applies. The result is
        // milliseconds since the epoch, and a malformed date throws ParseException.
        return responseDate.getTime();
    }

}
