/*
 * Judges a gift code use reply as a whole. isError is true when data is empty or any item's status
 * is not SUCCESS. getErrorDetail names which case applies and returns null exactly when isError is
 * false.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.List;

import app.common.ExchangeStatus;

/**
 * ギフトコード利用指示APIのレスポンスクラス
・API正常処理で利用APIを送信時に対象データのステータスがすべて「1：成功」であれば正常処理とする。
・1つでも「1：成功」以外の対象データがあれば、それぞれのgift_code_statusは無視し、「アプリ内エラー」として処理する。
 */
public class GiftCodeUseResponse extends HttpResponse implements WebApiErrorChecker {

    @SerializedName("data")
    @NonNull
    @VisibleForTesting
    public List<GiftCodeUseListItem> data;

    public List<GiftCodeUseListItem> getData() {
        return data;
    }

    @Override
    public String getErrorDetail() {
        if (AppUtils.isListEmpty(data)) {
            return "ListEmpty";
        } else if (data.stream().anyMatch(e -> isError(e))) {
            return "PointError";
        } else {
            return null;
        }
    }

    @Override
    public boolean isError() {

        if (AppUtils.isListEmpty(data)) {
            return true;
        } else {
            return data.stream().anyMatch(e -> isError(e));
        }
    }

    /**
     * Compares each item's converted status against SUCCESS only.
     */
    private boolean isError(GiftCodeUseListItem item) {
        return !item.getGiftCodeStatus().equals(ExchangeStatus.SUCCESS);
    }
}
