/*
 * Interprets the raw gift_code_status of an inquiry through ExchangeStatus. getGiftCodeStatus
 * collapses several statuses into AVAILABLE, isError flags seven rejection statuses, and
 * getErrorDetail returns the raw code. Each call converts the string again with
 * ExchangeStatus.fromCode.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.common.ExchangeStatus;

/**
 * ギフトコード照会APIレスポンスクラス
 */
public class GiftCodeInquiryResponse extends HttpResponse implements WebApiErrorChecker {

    @VisibleForTesting
    @SerializedName("gift_code_status")
    @NonNull
    public String giftCodeStatus;

    @SerializedName("gift_code")
    @NonNull
    private String giftCode;

    public ExchangeStatus getGiftCodeStatus() {

        ExchangeStatus exchangeStatus = ExchangeStatus.fromCode(giftCodeStatus);

        // SUCCESS, FAILED, RETRY and NOT_APPLICABLE all become AVAILABLE here. Every other status,
        // such as USED, is returned unchanged.
        if(exchangeStatus.equals(ExchangeStatus.SUCCESS) ||
            exchangeStatus.equals(ExchangeStatus.FAILED) ||
            exchangeStatus.equals(ExchangeStatus.RETRY) ||
            exchangeStatus.equals(ExchangeStatus.NOT_APPLICABLE)){
            return ExchangeStatus.AVAILABLE;
        }

        return exchangeStatus;
    }

    @Override
    public boolean isError() {
        ExchangeStatus exchangeStatus = ExchangeStatus.fromCode(giftCodeStatus);
        // Statuses outside this set, including the four folded into AVAILABLE above, are not
        // errors.
        return exchangeStatus.equals(ExchangeStatus.USED) ||
                exchangeStatus.equals(ExchangeStatus.BEFORE_VALIDITY_PERIOD) ||
                exchangeStatus.equals(ExchangeStatus.EXPIRED) ||
                exchangeStatus.equals(ExchangeStatus.NOT_EXIST) ||
                exchangeStatus.equals(ExchangeStatus.REACHED_EXCHANGE_LIMIT) ||
                exchangeStatus.equals(ExchangeStatus.INVALID) ||
                exchangeStatus.equals(ExchangeStatus.REACHED_ERROR_LIMIT);
    }

    @Override
    public String getErrorDetail() {
        return giftCodeStatus;
    }
}
