/*
 * Gson-mapped coupon list response that also finds coupons and builds attribute filters over its
 * items. isListInvalid should run first. It rejects a missing list, turns a blank no-constraint
 * title into "", and validates each item, which also turns blank item attributes into "". The
 * filtering methods walk lmcCouponList with no null check, so they depend on that pass.
 * getFilteringAttributeList yields the choices, and getFilteredCouponItemList returns the items
 * matching those chosen, with unattributed items grouped under the no-constraint title.
 */
package jp.zenrador.myponta.data.entity.apientity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LMCPartnerCouponList extends ApiResponse implements Serializable {

    @SerializedName("lm_no_constraint_attribute_title")
    @Expose
    public String lmNoConstraintAttributeTitle;

    @SerializedName("lm_constraint_attribute_flag")
    @Expose
    public String lmConstraintAttributeFlag;

    @SerializedName("lm_coupon_list")
    @Expose
    public List<LMCPartnerCouponItem> lmcCouponList;

    private static final String LMC_FILTERING_ENABLED = "1";

    /**
     * Linear search that returns the first item with an equal coupon code; an empty list or an
     * empty code gives null.
     */
    public LMCPartnerCouponItem getCouponItem(String couponCode) {
        if(AppUtils.isListEmpty(lmcCouponList)){
            return null;
        }
        if (!TextUtils.isEmpty(couponCode)) {
            for(LMCPartnerCouponItem itemData : lmcCouponList){
                if (couponCode.equals(itemData.lmCouponCode)) {
                    return itemData;
                }
            }
        }
        return null;
    }

    public List<LMCPartnerCouponItem> getFilteredCouponItemList(List<String> attributeList) {
        List<String> attributeListCopy = new ArrayList<>(attributeList);
        // A non-empty selection always gains the no-constraint title, so unattributed coupons stay
        // visible. An empty selection matches nothing and returns an empty list.
        if (attributeListCopy.size() > 0) {
            if(!attributeListCopy.contains(lmNoConstraintAttributeTitle)) {
                attributeListCopy.add(lmNoConstraintAttributeTitle);
            }
        }
        List<LMCPartnerCouponItem> filteredCouponItem = new ArrayList<>();
        for(LMCPartnerCouponItem couponItem : lmcCouponList){
            for(String selectedAttribute : attributeListCopy){
                // An item matches an equal attribute, or the no-constraint title when its own
                // attribute is empty. The break stops one item being added twice. Example:
                // selection [A] becomes [A, T], and items tagged A, B and "" yield the A item and
                // the "" item.
                if(selectedAttribute.equals(couponItem.lmConstraintAttribute) ||
                        (selectedAttribute.equals(lmNoConstraintAttributeTitle) &&
                                TextUtils.isEmpty(couponItem.lmConstraintAttribute))) {
                    filteredCouponItem.add(couponItem);
                    break;
                }
            }
        }
        return filteredCouponItem;
    }

    /**
     * Collects distinct non-empty attributes in first-seen order, then appends the no-constraint
     * title once if any item lacked an attribute.
     */
    public List<String> getFilteringAttributeList() {
        List<String> filteringAttributeList = new ArrayList<>();
        boolean flgNoConstraintAttribute = false;
        for(LMCPartnerCouponItem itemData : lmcCouponList){
            if(!filteringAttributeList.contains(itemData.lmConstraintAttribute) &&
                    (!TextUtils.isEmpty(itemData.lmConstraintAttribute))) {
                filteringAttributeList.add(itemData.lmConstraintAttribute);
            }
            if (TextUtils.isEmpty(itemData.lmConstraintAttribute) && !flgNoConstraintAttribute) {
                flgNoConstraintAttribute = true;
            }
        }
        if (flgNoConstraintAttribute) {
            filteringAttributeList.add(lmNoConstraintAttributeTitle);
        }
        return filteringAttributeList;
    }

    public boolean isCouponListFilteringEnabled() {
        // Throws NullPointerException when the flag is null, which isListInvalid rules out only
        // when development is false.
        return lmConstraintAttributeFlag.equals(LMC_FILTERING_ENABLED);
    }

    /**
     * リスト型および、必須パラメータの値が妥当かどうかを判定する
     * @return false:妥当、true:エラーあり
     */
    public boolean isListInvalid(boolean development) {
        if (lmcCouponList == null) {
            return true;
        }
        // In development mode a missing flag is allowed.
        if ((!development) && (lmConstraintAttributeFlag == null)) {
            return true;
        }
        if (AppUtils.isBlank(lmNoConstraintAttributeTitle)) {
            lmNoConstraintAttributeTitle = "";
        }

        for (LMCPartnerCouponItem item : lmcCouponList) {
            if (item.isItemInvalid()) {
                return true;
            }
        }

        return false;
    }
}
