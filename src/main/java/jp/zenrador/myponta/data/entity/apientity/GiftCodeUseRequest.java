/*
 * Request body that sends a list of gift codes with hashPid and encryptPid under snake_case keys.
 * The constructor stores the given list reference itself, so later changes to that list show up in
 * the request.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * ギフトコード利用指示リクエストBean
 */
public class GiftCodeUseRequest {
    @SerializedName("gift_codes")
    @NonNull
    private List<String> giftCodes;

    @SerializedName("hash_pid")
    @NonNull
    private String hashPid;

    @SerializedName("encrypt_pid")
    @NonNull
    private String encryptPid;

    public GiftCodeUseRequest(@NonNull List<String> giftCodes, @NonNull String hashPid, @NonNull String encryptPid) {
        this.giftCodes = giftCodes;
        this.hashPid = hashPid;
        this.encryptPid = encryptPid;
    }

}
