/*
 * Carries the new_arrival flag as a boxed Boolean, which stays null when the JSON omits it, so
 * callers check for null before unboxing.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PontaResearchNewArrivalResponse extends HttpResponse implements Serializable {
    @SerializedName("new_arrival")
    @Nullable
    private Boolean newArrival;

    @Nullable
    public Boolean isNewArrival() {
        return newArrival;
    }
}
