/*
 * Describes one purchase measures campaign: the result code from PurchaseBaseResponse, the
 * server's HTTP response date, and a data block with texts, images, input fields, an attempt limit
 * and two periods. isApiSuccess and isIncorrectData tell whether the reply is usable. getData and
 * the nested getters supply its contents, and canExchange compares the response date with the
 * exchange period. isIncorrectData and canExchange read data directly, so a caller should confirm
 * isApiSuccess first, which checks that data is present.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PurchaseMeasuresResponse extends PurchaseBaseResponse implements Serializable {
    /**
     * Pattern for the period strings; in SimpleDateFormat the trailing X reads an ISO 8601 offset
     * such as +09 or Z.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ssX";

    @SerializedName("http_response_date")
    @NonNull
    public String httpResponseDate;

    @SerializedName("data")
    @NonNull
    private PurchaseMeasuresData data;

    /**
     * [リトライしない/再度行える]
     * API実行結果: タイムアウト判定
     *
     * @return タイムアウトの場合true
     */
    @Override
    public boolean isApiErrorTimeout() {
        // Adds MEASURES_S3_OPERATION_ERROR to the base no-retry set of IN_MAINTENANCE,
        // CAMPAIGN_NOT_APPLICABLE and DB_OPERATION_ERROR.
        return super.isApiErrorTimeout()
                || getResultCodeEnum().equals(PurchaseResultCode.MEASURES_S3_OPERATION_ERROR);
    }

    /**
     * [リトライする]
     * API実行結果: タイムアウト判定
     *
     * @return リトライ付きタイムアウトの場合true
     */
    @Override
    public boolean isApiErrorTimeoutWithRetry() {
        // Adds MEASURES_S3_CONNECT_ERROR to the base retry set of OTHER_ERROR and
        // DB_CONNECT_ERROR.
        return super.isApiErrorTimeoutWithRetry()
                || getResultCodeEnum().equals(PurchaseResultCode.MEASURES_S3_CONNECT_ERROR);
    }

    /**
     * API実行結果: 成功判定
     *
     * @return API実行成功かつキャンペーンデータがある場合true
     */
    @Override
    public boolean isApiSuccess() {
        // Unlike the exchange response, success needs only the data object, not any field inside
        // it; use isIncorrectData to check the contents.
        return super.isApiSuccess() && data != null;
    }

    @NonNull
    public PurchaseMeasuresData getData() {
        return data;
    }

    /**
     * APIから返却された値は期待した形式で返却されたかチェック
     * @return true: エラー値　false: 正常に値が返却された
     */
    public boolean isIncorrectData() {
        // Requires data to be non-null, as isApiSuccess ensures. Checks run left to right and stop
        // at the first hit: the list check precedes the stream, and a null element is caught
        // before its isIncorrectData call. maxAttemptCount is tested for null before the
        // comparison with 0, which would otherwise unbox null and throw. A maxAttemptCount of 0
        // also counts as incorrect. The period strings are only checked for blankness, not parsed.
        return AppUtils.isBlank(data.campaignId)
                || AppUtils.isListEmpty(data.targetElements)
                || data.targetElements.stream().anyMatch(purchaseTargetElement -> purchaseTargetElement == null || purchaseTargetElement.isIncorrectData())
                || data.maxAttemptCount == null
                || data.maxAttemptCount == 0
                || AppUtils.isBlank(data.startDatetime)
                || AppUtils.isBlank(data.endDatetime)
                || AppUtils.isBlank(data.exchangeStartDatetime)
                || AppUtils.isBlank(data.exchangeEndDatetime);
    }

    @Nullable
    private Date getHeaderDateInJp() {
        final Date date;
        try {
            // An unparseable header yields null, which makes canExchange return false.
            date = AppUtils.parseRfc1123Date(httpResponseDate);
        } catch (final ParseException e) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar.setTime(date);
        return calendar.getTime();
    }

    /**
     * 交換可能なキャンペーンか判定する
     *
     * @return 交換期間内であれば true
     */
    public boolean canExchange() {
        // Blank period strings return false before any parsing is tried.
        if (AppUtils.isBlank(data.exchangeStartDatetime) || AppUtils.isBlank(data.exchangeEndDatetime)) {
            return false;
        }

        final Date exchangeStartDatetime = AppUtils.parseJapanDate(data.exchangeStartDatetime, DATE_FORMAT);
        final Date exchangeEndDatetime = AppUtils.parseJapanDate(data.exchangeEndDatetime, DATE_FORMAT);

        final Date currentDateTime = getHeaderDateInJp();
        // If any of the three dates fails to parse, the campaign is not exchangeable.
        if (exchangeStartDatetime == null || exchangeEndDatetime == null || currentDateTime == null) {
            return false;
        }

        // Both ends are inclusive: a response time equal to the start or end instant returns true,
        // and one second after the end returns false.
        return !currentDateTime.before(exchangeStartDatetime) && !currentDateTime.after(exchangeEndDatetime);

    }

    /**
     * Every field is nullable and filled only from JSON; the getters return them unchanged, except
     * the two Bitmap getters, which decode the first image.
     */
    public static class PurchaseMeasuresData implements Serializable {

        @SerializedName("campaign_id")
        @Nullable
        private String campaignId;

        @SerializedName("campaign_guide")
        @Nullable
        private String campaignGuide;

        @SerializedName("campaign_name")
        @Nullable
        private String campaignName;

        /**
         * Only the first element is decoded, by getCampaignImageBitmap; further elements are
         * reachable only through getCampaignImage.
         */
        @SerializedName("campaign_image")
        @Nullable
        private List<PurchaseMeasuresImage> campaignImage;

        @SerializedName("annotation_image")
        @Nullable
        private List<PurchaseMeasuresImage> annotationImage;

        @SerializedName("descriptions")
        @Nullable
        public List<PurchaseDescription> descriptions;

        /**
         * For isIncorrectData to pass, AppUtils.isListEmpty must not report this list empty, and
         * each element needs a label and a maxLength.
         */
        @SerializedName("target_elements")
        @Nullable
        private List<PurchaseTargetElement> targetElements;

        /**
         * The outer isIncorrectData treats zero as incorrect, the same as null.
         */
        @SerializedName("max_attempt_count")
        @Nullable
        private Integer maxAttemptCount;

        @SerializedName("start_datetime")
        @Nullable
        private String startDatetime;

        @SerializedName("end_datetime")
        @Nullable
        private String endDatetime;

        @SerializedName("exchange_start_datetime")
        @Nullable
        private String exchangeStartDatetime;

        @SerializedName("exchange_end_datetime")
        @Nullable
        private String exchangeEndDatetime;

        @SerializedName("ocr_method_title")
        @Nullable
        private String ocrMethodTitle;

        @SerializedName("manual_input_title")
        @Nullable
        private String manualInputTitle;

        @Nullable
        private Bitmap convertBitmap(String base64) {
            Bitmap bitmap;
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, which is
                // caught below; BitmapFactory.decodeByteArray returns null for bytes it cannot
                // decode, so both failures give null.
                byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } catch (Exception e) {
                return null;
            }
            return bitmap;
        }

        @Nullable
        public String getCampaignId() {
            return campaignId;
        }

        @Nullable
        public String getCampaignGuide() {
            return campaignGuide;
        }

        @Nullable
        public String getCampaignName() {
            return campaignName;
        }

        @Nullable
        public List<PurchaseMeasuresImage> getCampaignImage() {
            return campaignImage;
        }

        @Nullable
        public Bitmap getCampaignImageBitmap() {
            // An empty image list or a blank base64 on the first image skips decoding and returns
            // null; decoding runs again on every call, so callers that hold on to the bitmap avoid
            // repeated work.
            return (AppUtils.isListEmpty(campaignImage) || AppUtils.isBlank(campaignImage.get(0).base64))
                    ? null : convertBitmap(campaignImage.get(0).base64);
        }

        @Nullable
        public List<PurchaseMeasuresImage> getAnnotationImage() {
            return annotationImage;
        }

        @Nullable
        public Bitmap getAnnotationImageBitmap() {
            // Same rule as for the campaign image, applied to the first annotation image.
            return (AppUtils.isListEmpty(annotationImage) || AppUtils.isBlank(annotationImage.get(0).base64))
                    ? null : convertBitmap(annotationImage.get(0).base64);
        }

        @Nullable
        public List<PurchaseDescription> getDescriptions() {
            return descriptions;
        }

        @Nullable
        public List<PurchaseTargetElement> getTargetElements() {
            return targetElements;
        }

        @Nullable
        public Integer getMaxAttemptCount() {
            return maxAttemptCount;
        }

        @Nullable
        public String getStartDatetime() {
            return startDatetime;
        }

        @Nullable
        public String getEndDatetime() {
            return endDatetime;
        }

        @Nullable
        public String getExchangeStartDatetime() {
            return exchangeStartDatetime;
        }

        @Nullable
        public String getExchangeEndDatetime() {
            return exchangeEndDatetime;
        }

        @Nullable
        public String getOcrMethodTitle() {
            return ocrMethodTitle;
        }

        @Nullable
        public String getManualInputTitle() {
            return manualInputTitle;
        }

        /**
         * 購入実績交換 画像データ
         */
        public static class PurchaseMeasuresImage implements Serializable {
            @SerializedName("base64")
            @Nullable
            private String base64;

            @SerializedName("extension")
            @Nullable
            private String extension;

            @Nullable
            public String getBase64() {
                return base64;
            }

            @Nullable
            public String getExtension() {
                return extension;
            }

        }

        /**
         * 購入実績ラベルデータ
         */
        public static class PurchaseTargetElement implements Serializable {
            @SerializedName("label")
            @Nullable
            private String label;

            @SerializedName("max_length")
            @Nullable
            private Integer maxLength;

            @Nullable
            public String getLabel() {
                return label;
            }

            @Nullable
            public Integer getMaxLength() {
                return maxLength;
            }

            /**
             * ラベルと最大長をチェックして、不正な値が含まれていたか判定
             * @return true:異常値 false:正常な値
             */
            public boolean isIncorrectData() {
                // A present label with a null maxLength returns true; a label and a maxLength both
                // present return false.
                return AppUtils.isBlank(label)
                        || maxLength == null;
            }
        }

        /**
         * 購入実績説明データ
         */
        public static class PurchaseDescription implements Serializable {
            @SerializedName("title")
            @Nullable
            private String title;

            @SerializedName("content")
            @Nullable
            private String content;

            @Nullable
            public String getContent() {
                return content;
            }

            @Nullable
            public String getTitle() {
                return title;
            }
        }
    }
}
