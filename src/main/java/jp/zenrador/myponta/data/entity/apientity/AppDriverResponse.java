/*
 * Holds the item list of an AppDriver response. getCorrectItems filters that list down to entries
 * that carry both URLs and a campaign.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class AppDriverResponse extends HttpResponse {

    @SerializedName("items")
    @NonNull
    private List<AppDriverResponseItem> items;

    /**
     * viewableImpURL・clickURLが空でなく、campaignを持つアイテムだけに絞り込む。
     * @return 絞り込んだアイテム。itemsが空の場合はnull
     */
    @Nullable
    public List<AppDriverResponseItem> getCorrectItems() {
        // Null or empty items give null rather than an empty list. A non-empty list whose items
        // all fail the filter gives an empty list, so callers must handle both results.
        if (CollectionUtils.isEmpty(this.items)) {
            return null;
        }
        return this.items.stream()
                .filter(item -> !AppUtils.isBlank(item.getViewableImpURL())
                        && !AppUtils.isBlank(item.getClickURL())
                        && item.getCampaign() != null)
                .collect(Collectors.toList());
    }

    @NonNull
    public List<AppDriverResponseItem> getItems() {
        return items;
    }
}
