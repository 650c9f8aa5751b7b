/*
 * Holds the full service list response: a map_search string, every ServiceAllListItem, and two
 * integer lists from the pickup and new keys. Each getter returns its field unchanged.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class ServiceAllResponse extends ApiResponse implements Serializable
{
    @Expose
    @SerializedName("map_search")
    @NonNull
    private String mMapSearch;
    @Expose
    @SerializedName("services")
    @NonNull
    private List<ServiceAllListItem> serviceAllListItems;
    @Expose
    @SerializedName("pickup")
    @NonNull
    private List<Integer> mPickup;
    /**
     * The JSON key "new" is a Java keyword, so the field has a different name and relies on
     * SerializedName.
     */
    @Expose
    @SerializedName("new")
    @NonNull
    private List<Integer> mNews;

    @NonNull
    public List<ServiceAllListItem> getAllServices() {
        return serviceAllListItems;
    }

    @NonNull
    public String getMapSearch() {
        return mMapSearch;
    }

    @NonNull
    public List<Integer> getNews() {
        return mNews;
    }

    @NonNull
    public List<Integer> getPickup() {
        return mPickup;
    }
}
