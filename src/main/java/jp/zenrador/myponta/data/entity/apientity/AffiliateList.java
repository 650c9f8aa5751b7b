/*
 * Wraps the affiliate item list from an API response and decides whether any item in it is usable.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AffiliateList extends ApiResponse {

    @Expose
    @SerializedName("affiliate_item_list")
    public List<AffiliateItem> affiliateItemList;

    //リストが空、または全アイテムの必須項目が欠けている場合true
    public boolean isRequiredItemNull() {
        if (AppUtils.isListEmpty(affiliateItemList)) {
            return true;
        }
        for (AffiliateItem affiliateItem : affiliateItemList) {
            // Stops at the first complete item, so one usable item among many incomplete ones is
            // enough to return false.
            if (!affiliateItem.isItemNull()) {
                return false;
            }
        }
        return true;
    }

}
