/*
 * Gson-mapped partner list response, read from either lm_partner_list or coupon_list, with a
 * lookup by partner code and a required-field check. That check uses different rules depending on
 * which API produced the list. The caller sets clientType after parsing; it is transient so Gson
 * skips it, and while it is unset the list counts as not online.
 */
package jp.zenrador.myponta.data.entity.apientity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.AppUtils;

import java.util.List;

import app.api.ApiService;

public class LMCPartnerList extends ApiResponse {

    /*
    * LMC パートナーリスト
    */

    @Expose
    @SerializedName(value = "lm_partner_list", alternate = {"coupon_list"})
    public List<LMCPartnerItem> lmcPartnerItemList;

    private transient ApiService.ApiMethod clientType;

    /**
     * Returns the first item with an equal lmPartnerCode; an empty list or an empty code gives
     * null.
     */
    public LMCPartnerItem getPartnerItem(String partnerCode) {
        if(AppUtils.isListEmpty(lmcPartnerItemList)){
            return null;
        }
        if (!TextUtils.isEmpty(partnerCode)) {
            for(LMCPartnerItem item : lmcPartnerItemList){
                if (partnerCode.equals(item.lmPartnerCode)) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean isOnlinePartnerList() {
        return clientType == ApiService.ApiMethod.GET_LMC_ONLINE_PARTNER_LIST;
    }

    /**
     * An empty list counts as invalid, and so does the first item that fails the check for its
     * list kind: online lists use isOnlinePartnerItemNull, all others isPartnerItemNull.
     */
    public boolean isRequiredItemNull() {
        if(AppUtils.isListEmpty(lmcPartnerItemList)){
            return true;
        }
        if (this.isOnlinePartnerList()) {
            for(LMCPartnerItem item : lmcPartnerItemList) {
                if(item.isOnlinePartnerItemNull()){
                    return true;
                }
            }
        } else {
            for(LMCPartnerItem item : lmcPartnerItemList) {
                if(item.isPartnerItemNull()){
                    return true;
                }
            }
        }
        return false;
    }

    public void setClientType(ApiService.ApiMethod clientType) {
        this.clientType = clientType;
    }
}
