/*
 * An ad response whose list of KoruliAdImage entries is read from the JSON key data.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.List;

public class KoruliAdApiResponse extends HttpResponse {
    @VisibleForTesting
    @SerializedName("data")
    @NonNull
    public List<KoruliAdImage> data;

    public List<KoruliAdImage> getData() {
        return data;
    }

    /**
     * This delegates to AppUtils.isListEmpty, so callers can test the list here before calling
     * getData, which returns the list unchecked.
     */
    public boolean isEmpty() {
        return AppUtils.isListEmpty(data);
    }
}
