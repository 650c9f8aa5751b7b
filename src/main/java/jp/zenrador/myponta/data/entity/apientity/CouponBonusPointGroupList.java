/*
 * One group entry inside a bonus-point campaign, filled by Gson from a GROUP_LIST element and made
 * Serializable with a fixed serialVersionUID.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponBonusPointGroupList implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("GROUP_ID")
    @Expose
    public String groupId;

	@SerializedName("GROUP_NAME")
	@Expose
	public String groupName;

	@SerializedName("GROUP_NOTICE")
	@Expose
	public String groupNotice;

	@SerializedName("GROUP_THUMBNAIL_URL")
	@Expose
	public String groupThumbnailUrl;

	@SerializedName("ENTRY_STATUS")
	@Expose
	public String entryStatus;

	/**
	 * This is a primitive int, so a missing GET_POINT_GROUP leaves 0.
	 */
	@SerializedName("GET_POINT_GROUP")
	@Expose
	public int getPointGroup;

}
