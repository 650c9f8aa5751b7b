package jp.zenrador.myponta.data.entity.apientity;

import a3.a_2;
import a3.c_2;

import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.util.List;

/**
 * The item is Serializable, so the nested group list type must stay Serializable too.
 */
public class CouponBonusPointListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@c_2("CAMPAIGN_ID")
    @a_2
    public String campaignId;

	@c_2("CAMPAIGN_NAME")
	@a_2
	public String campaignName;

	@c_2("PARTNER_CODE")
	@a_2
	public String partnerCode;

	@c_2("PARTNER_NAME")
	@a_2
	public String partnerName;

	@c_2("CAMPAIGN_ENTRY_STATUS")
	@a_2
	public String campaignEntryStatus;

	@c_2("ENTRY_POSSIBLE_COUNT")
	@a_2
	public int entryPossibleCount;

	@c_2("GET_POINT_STATUS")
	@a_2
	public String getPointStatus;

	@c_2("GET_POINT_TYPE")
	@a_2
	public String getPointType;

	@c_2("GET_POINT")
	@a_2
	public int getPoint;

	@c_2("GOT_POINT")
	@a_2
	public int gotPoint;

	@c_2("BACK_COLOR_TYPE")
	@a_2
	public String backColorType;

	@c_2("LOGO_URL")
	@a_2
	public String logoUrl;

	@c_2("THUMBNAIL_URL")
	@a_2
	public String thumbnailUrl;

	@c_2("DETAIL_HEADLINE")
	@a_2
	public String detailHeadline;

	@c_2("LIST_SENTENCE")
	@a_2
	public String listSentence;

	@c_2("DETAIL_EXPLAIN")
	@a_2
	public String detailExplain;

	@c_2("DETAIL_NOTICE")
	@a_2
	public String detailNotice;

	@c_2("CAMPAIGN_START_DATE")
	@a_2
	public String campaignStartDate;

	@c_2("CAMPAIGN_END_DATE")
	@a_2
	public String campaignEndDate;

	@c_2("CAMPAIGN_STATUS_FLAG")
	@a_2
	public String campaignStatusFlag;

	/**
	 * The count arrives as its own value and is never checked against the size of GROUP_LIST.
	 */
	@c_2("GROUP_LIST_COUNT")
	@a_2
	public int groupListCount;

	/**
	 * Package-private for tests. The getter hands out this same list, so changes made through it
	 * affect this item.
	 */
	@VisibleForTesting
	@c_2("GROUP_LIST")
	@a_2
	List<CouponBonusPointGroupList> couponBonusPointGroupLists;

	public List<CouponBonusPointGroupList> getCouponBonusPointGroupLists() {
		return couponBonusPointGroupLists;
	}

}
