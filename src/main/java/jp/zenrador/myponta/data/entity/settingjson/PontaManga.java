/*
 * Gson-mapped settings entry with a nullable show_use flag; showUse returns the boxed value, so
 * callers must handle null.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PontaManga implements Serializable {
    @Nullable
    @SerializedName("show_use")
    private Boolean showUse;

    @Nullable
    public Boolean showUse() { return showUse; }
}
