/*
 * A response holding the coupon_list partner items. It finds an item by lm_partner_code, reports
 * whether that partner is active, and reports whether any item lacks a field required for an
 * online partner.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import java.util.List;

public class LMCOnlinePartnerList extends ApiResponse {
    @Expose
    @SerializedName("coupon_list")
    public List<LMCPartnerItem> lmcPartnerItemList;

    /**
     * LMCパートナー情報リストから、指定したパートナーコードに該当するパートナー情報を取得する
     */
    public LMCPartnerItem getPartnerItem(String onlinePartnerCode) {
        if (AppUtils.isListEmpty(this.lmcPartnerItemList)) return null;
        // An empty or null code returns null before the loop, so equals below is never called with
        // a null receiver.
        if (TextUtils.isEmpty(onlinePartnerCode)) return null;

        for (LMCPartnerItem item : this.lmcPartnerItemList) {
            // The first match is returned; later items with the same code are never reached.
            if (!onlinePartnerCode.equals(item.lmPartnerCode)) continue;
            return item;
        }

        return null;
    }

    /**
     * オンラインパートナー情報リストから、指定したパートナーコードに該当するパートナー情報が非稼働でないかを判定する
     */
    public boolean hasActivePartner(String onlinePartnerCode) {
        LMCPartnerItem partnerItem = getPartnerItem(onlinePartnerCode);
        if (partnerItem == null) return false;
        // A partner that is not found counts as inactive. Otherwise the partner is inactive only
        // when its inactive flag is exactly "1".
        return !partnerItem.isInactive();
    }

    /**
     * ・LMCパートナーリストが空、または要素が一つでも不足している場合はtrueを返す
     */
    public boolean isRequiredItemNull() {
        if (AppUtils.isListEmpty(this.lmcPartnerItemList)) return true;

        for (LMCPartnerItem item : this.lmcPartnerItemList) {
            // One incomplete item is enough to return true. The check uses
            // isOnlinePartnerItemNull, which does not require the partner code.
            if (!item.isOnlinePartnerItemNull()) continue;
            return true;
        }
        return false;
    }
    
}
