package jp.zenrador.myponta.data.entity.apientity;

import a3.a_2;
import a3.c_2;

import java.io.Serializable;

/**
 * A fixed serialVersionUID keeps serialized instances readable. Changing the field types breaks
 * them.
 */
public class CouponBonusPointGroupList implements Serializable {

	private static final long serialVersionUID = 1L;

	@c_2("GROUP_ID")
    @a_2
    public String groupId;

	@c_2("GROUP_NAME")
	@a_2
	public String groupName;

	@c_2("GROUP_NOTICE")
	@a_2
	public String groupNotice;

	@c_2("GROUP_THUMBNAIL_URL")
	@a_2
	public String groupThumbnailUrl;

	@c_2("ENTRY_STATUS")
	@a_2
	public String entryStatus;

	@c_2("GET_POINT_GROUP")
	@a_2
	public int getPointGroup;

}
