package app.common;

import java.io.Serializable;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;

/**
 * Display snapshot of a coupon list item. create copies each field from the CouponListItem,
 * including the gray-background and stock-end flags the item computes, and stores the supplied
 * group list. withUsePoint builds a copy that differs only in usePoint. The constructor is
 * private, so these two factories are the only way to build one, and every field is final.
 */
public class CouponDisplayItem implements Serializable {
    private final String barcodeNo;
    private final String barcodeNo2;
    private final boolean backColorGray;
    private final String couponExplain;
    private final String couponName;
    private final String displayEndAt;
    /**
     * Holds the group list passed to create, stored as given and returned by getGroups.
     */
    private final List list;
    private final String logoUrl;
    /**
     * The source item is kept alongside the copied fields. withUsePoint reads its string fields
     * back from this item rather than from this object's own values.
     */
    private final CouponListItem item;
    private final String notandum;
    private final String requestStatus;
    private final String reserveCancelAt;
    private final String reserveLimitAt;
    private final boolean stockTagEnd;
    private final String stockTagStatus;
    private final String thumbnailImage;
    private final String ticketLimitAt;
    private final String useAt;
    private final int usePoint;

    private CouponDisplayItem(CouponListItem item, String couponName, int usePoint, String thumbnailImage, String displayEndAt, String couponExplain, String notandum, String logoUrl, String stockTagStatus, String requestStatus, String reserveLimitAt, String reserveCancelAt, String barcodeNo, String barcodeNo2, String ticketLimitAt, String useAt, boolean backColorGray, boolean stockTagEnd, List list) {
        this.item = item;
        this.couponName = couponName;
        this.usePoint = usePoint;
        this.thumbnailImage = thumbnailImage;
        this.displayEndAt = displayEndAt;
        this.couponExplain = couponExplain;
        this.notandum = notandum;
        this.logoUrl = logoUrl;
        this.stockTagStatus = stockTagStatus;
        this.requestStatus = requestStatus;
        this.reserveLimitAt = reserveLimitAt;
        this.reserveCancelAt = reserveCancelAt;
        this.barcodeNo = barcodeNo;
        this.barcodeNo2 = barcodeNo2;
        this.ticketLimitAt = ticketLimitAt;
        this.useAt = useAt;
        this.backColorGray = backColorGray;
        this.stockTagEnd = stockTagEnd;
        this.list = list;
    }

    public static CouponDisplayItem create(CouponListItem item, List groups) {
        // Field values are taken as they are on the item at this moment. Later reassignments of
        // the item's fields do not reach the copied fields, although getItem still exposes the
        // item itself.
        return new CouponDisplayItem(item, item.couponName, item.usePoint, item.thumbnailImage, item.displayEndAt, item.couponExplain, item.notandum, item.logoUrl, item.stockTagStatus, item.requestStatus, item.reserveLimitAt, item.reserveCancelAt, item.barcodeNo, item.barcodeNo2, item.ticketLimitAt, item.useAt, item.isBackColorTypeGray(), item.isStockTagStatusEnd(), groups);
    }

    /**
     * Apart from usePoint, the string fields come again from the wrapped item, while the two flags
     * and the group list come from the given display item. If the item's fields changed after
     * create, the copy picks up those changes. For example, wrapping a 500-point item with
     * usePoint 300 yields a copy that shows 300 and otherwise the same text.
     */
    public static CouponDisplayItem withUsePoint(CouponDisplayItem item, int usePoint) {
        return new CouponDisplayItem(item.getItem(), item.getItem().couponName, usePoint, item.getItem().thumbnailImage, item.getItem().displayEndAt, item.getItem().couponExplain, item.getItem().notandum, item.getItem().logoUrl, item.getItem().stockTagStatus, item.getItem().requestStatus, item.getItem().reserveLimitAt, item.getItem().reserveCancelAt, item.getItem().barcodeNo, item.getItem().barcodeNo2, item.getItem().ticketLimitAt, item.getItem().useAt, item.isBackColorGray(), item.isStockTagEnd(), item.getGroups());
    }

    public String getBarcodeNo() {
        return this.barcodeNo;
    }

    public String getBarcodeNo2() {
        return this.barcodeNo2;
    }

    public CouponListItem getItem() {
        return this.item;
    }

    public String getCouponName() {
        return this.couponName;
    }

    public String getDisplayEndAt() {
        return this.displayEndAt;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getNotandum() {
        return this.notandum;
    }

    public String getRequestStatus() {
        return this.requestStatus;
    }

    public String getReserveCancelAt() {
        return this.reserveCancelAt;
    }

    public String getReserveLimitAt() {
        return this.reserveLimitAt;
    }

    public List getGroups() {
        return this.list;
    }

    public String getStockTagStatus() {
        return this.stockTagStatus;
    }

    public String getThumbnailImage() {
        return this.thumbnailImage;
    }

    public String getTicketLimitAt() {
        return this.ticketLimitAt;
    }

    public String getUseAt() {
        return this.useAt;
    }

    /**
     * This can differ from the wrapped item's usePoint once withUsePoint has been applied.
     */
    public int getUsePoint() {
        return this.usePoint;
    }

    public boolean isBackColorGray() {
        return this.backColorGray;
    }

    public boolean isStockTagEnd() {
        return this.stockTagEnd;
    }
}
