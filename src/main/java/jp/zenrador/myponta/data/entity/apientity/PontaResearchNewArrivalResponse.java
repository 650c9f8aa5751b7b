package jp.zenrador.myponta.data.entity.apientity;

import a3.c_2;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PontaResearchNewArrivalResponse extends HttpResponse implements Serializable {
    @c_2("new_arrival")
    @Nullable
    private Boolean newArrival;

    /**
     * Returns null when "new_arrival" is absent, so do not unbox without checking.
     */
    @Nullable
    public Boolean isNewArrival() {
        return newArrival;
    }
}
