/*
 * Request body with giftCode and hashPid under snake_case keys. It has no getters, so the values
 * leave the object only through its serialized form.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

/**
 * ギフトコード照会リクエストBean
 */
public class GiftCodeInquiryRequest {
    @SerializedName("gift_code")
    @NonNull
    private String giftCode;
    @SerializedName("hash_pid")
    @NonNull
    private String hashPid;

    public GiftCodeInquiryRequest(@NonNull String giftCode, @NonNull String hashPid) {
        this.giftCode = giftCode;
        this.hashPid = hashPid;
    }

}
