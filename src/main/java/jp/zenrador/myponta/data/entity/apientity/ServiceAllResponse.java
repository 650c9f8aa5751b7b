package jp.zenrador.myponta.data.entity.apientity;

import annotations.HashCombiner;
import annotations.JsonField;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * Full service list with pickup and new Integer lists. It declares no verifyAttributes, so nothing
 * here enforces the NonNull markers.
 */
public class ServiceAllResponse extends ApiResponse implements Serializable
{
    @HashCombiner
    @JsonField("map_search")
    @NonNull
    private String mMapSearch;
    @HashCombiner
    @JsonField("services")
    @NonNull
    private List<ServiceAllListItem> serviceAllListItems;
    @HashCombiner
    @JsonField("pickup")
    @NonNull
    private List<Integer> mPickup;
    /**
     * The JSON key is "new"; the field is named mNews.
     */
    @HashCombiner
    @JsonField("new")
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
