/*
 * Wraps the optional aupay_pontaup entry of the settings JSON. getAuPayPontaUp returns null when
 * that key is missing, so callers must check before use.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class OtherLink implements Serializable {

    @SerializedName("aupay_pontaup")
    @Nullable
    private AupayPontaup auPayPontaup;

    public OtherLink() {
    }

    @Nullable
    public AupayPontaup getAuPayPontaUp() {
        return this.auPayPontaup;
    }
}
