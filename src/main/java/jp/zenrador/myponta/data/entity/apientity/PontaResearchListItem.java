/*
 * Holds one survey entry parsed from the API JSON through the Gson-annotated fields and derives
 * two display values from it. getStartDateText reformats the raw start_date text for the screen.
 * getZoningCategory maps the pnl_code and pnl_delivery_type pair to a CampaignType, which
 * PontaResearchSurveyResponse uses to split its survey list into categories. Both results are
 * recomputed on every call from the stored strings.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.common.CampaignType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PontaResearchListItem implements Serializable {

    private static final String RESEARCH_DISPLAY_DATE_FORMAT = "yyyy/M/d";
    private static final String RESEARCH_JSON_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Expose
    @SerializedName("title")
    @NonNull
    public String title;

    @Expose
    @SerializedName("form_url")
    @NonNull
    public String formUrl;

    @Expose
    @SerializedName("survey_id")
    @NonNull
    public String surveyId;

    @Expose
    @SerializedName("provider")
    @NonNull
    public String provider;

    @Expose
    @SerializedName("point")
    public int point;

    @Expose
    @SerializedName("max_q_num")
    public int maxQNum;

    @Expose
    @SerializedName("start_date")
    @NonNull
    private String startDate;

    @Expose
    @SerializedName("pnl_code")
    @NonNull
    private String pnlCode;

    @Expose
    @SerializedName("pnl_delivery_type")
    @NonNull
    private String pnlDeliveryType;

    /**
     * 日付文字列をクライアント表示用にフォーマットした日付文字列を取得する
     * 例1：2019-12-01 12:00:00 → 2019/12/1
     * 例2：2019-02-09 00:00:00 → 2019/2/9
     * @param date 日付を表す文字列
     * @return フォーマットした日付文字列 エラー時はnull
     */
    private String formatTextDate(String date) {
        try {
            // New formatters are built on each call, so no SimpleDateFormat instance is shared
            // between callers; parsing and formatting use the same locale.
            final Locale locale = new Locale("ja", "JP", "JP");
            final SimpleDateFormat sdf1 = new SimpleDateFormat(RESEARCH_JSON_DATE_FORMAT, locale);
            Date requestDate = sdf1.parse(date);
            final SimpleDateFormat sdf2 = new SimpleDateFormat(RESEARCH_DISPLAY_DATE_FORMAT, locale);
            return sdf2.format(requestDate);
        } catch (ParseException e) {
            // Text that does not match the JSON pattern yields null instead of an exception, so
            // callers of getStartDateText must handle null.
            return null;

        }
    }

    /**
     * 変換後のアンケートの開始日を文字列で取得する
     * @return アンケートの開始日
     */
    public String getStartDateText() {
        return formatTextDate(startDate);
    }

    /**
     * アンケートの種類を取得する
     * @return アンケートの種類
     */
    public CampaignType getZoningCategory() {
        // Computed from the two private codes on each call; PontaResearchSurveyResponse compares
        // this result when it filters its survey list.
        return CampaignType.fromCodes(pnlCode, pnlDeliveryType);
    }
}
