/*
 * One campaign in a bonus-point campaign list, filled by Gson from a CAMPAIGN_LIST element. Its
 * groups are nested CouponBonusPointGroupList objects, and both classes implement Serializable
 * with a fixed serialVersionUID. Every value is kept as sent; the class parses, validates and
 * derives nothing.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.util.List;

public class CouponBonusPointListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("CAMPAIGN_ID")
    @Expose
    public String campaignId;

	@SerializedName("CAMPAIGN_NAME")
	@Expose
	public String campaignName;

	@SerializedName("PARTNER_CODE")
	@Expose
	public String partnerCode;

	@SerializedName("PARTNER_NAME")
	@Expose
	public String partnerName;

	@SerializedName("CAMPAIGN_ENTRY_STATUS")
	@Expose
	public String campaignEntryStatus;

	/**
	 * The int fields read 0 when their key is absent, so a real 0 cannot be told apart from a
	 * missing value.
	 */
	@SerializedName("ENTRY_POSSIBLE_COUNT")
	@Expose
	public int entryPossibleCount;

	@SerializedName("GET_POINT_STATUS")
	@Expose
	public String getPointStatus;

	@SerializedName("GET_POINT_TYPE")
	@Expose
	public String getPointType;

	@SerializedName("GET_POINT")
	@Expose
	public int getPoint;

	@SerializedName("GOT_POINT")
	@Expose
	public int gotPoint;

	@SerializedName("BACK_COLOR_TYPE")
	@Expose
	public String backColorType;

	@SerializedName("LOGO_URL")
	@Expose
	public String logoUrl;

	@SerializedName("THUMBNAIL_URL")
	@Expose
	public String thumbnailUrl;

	@SerializedName("DETAIL_HEADLINE")
	@Expose
	public String detailHeadline;

	@SerializedName("LIST_SENTENCE")
	@Expose
	public String listSentence;

	@SerializedName("DETAIL_EXPLAIN")
	@Expose
	public String detailExplain;

	@SerializedName("DETAIL_NOTICE")
	@Expose
	public String detailNotice;

	/**
	 * The start and end dates stay as raw strings and are not parsed in this class.
	 */
	@SerializedName("CAMPAIGN_START_DATE")
	@Expose
	public String campaignStartDate;

	@SerializedName("CAMPAIGN_END_DATE")
	@Expose
	public String campaignEndDate;

	@SerializedName("CAMPAIGN_STATUS_FLAG")
	@Expose
	public String campaignStatusFlag;

	/**
	 * GROUP_LIST_COUNT is taken as sent and is not checked against the size of GROUP_LIST.
	 */
	@SerializedName("GROUP_LIST_COUNT")
	@Expose
	public int groupListCount;

	/**
	 * This field is package-private and exposed for tests; other callers read it through
	 * getCouponBonusPointGroupLists.
	 */
	@VisibleForTesting
	@SerializedName("GROUP_LIST")
	@Expose
	List<CouponBonusPointGroupList> couponBonusPointGroupLists;

	/**
	 * Returns the list Gson built, or null if GROUP_LIST was absent.
	 */
	public List<CouponBonusPointGroupList> getCouponBonusPointGroupLists() {
		return couponBonusPointGroupLists;
	}

}
