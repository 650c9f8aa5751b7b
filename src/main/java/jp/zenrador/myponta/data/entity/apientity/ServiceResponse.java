/*
 * Wraps the ServiceListItem entries sent under the services key and can report whether any are
 * present.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ServiceResponse extends ApiResponse implements Serializable {
    @Expose
    @SerializedName("services")
    @NonNull
    private List<ServiceListItem> services;

    @NonNull
    public List<ServiceListItem> getServices() {
        return services;
    }

    /**
     * CollectionUtils.isEmpty counts null as empty, so both a missing key and [] give false.
     */
    public boolean isServicesExist() {
        return CollectionUtils.isEmpty(services) ? false : true;
    }
}
