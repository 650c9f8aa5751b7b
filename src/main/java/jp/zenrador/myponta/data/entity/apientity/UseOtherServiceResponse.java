/*
 * Parses a "links" object with four optional OtherService entries and turns it into display rows.
 * getOtherServiceListItems always returns exactly four rows, in the order exchange points, stock
 * point, insurance and coupon. Each row takes its icon, title and type from PointService; its
 * description and URL come from the server entry when present and non-empty, and from PointService
 * otherwise.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.common.ListItem;
import app.common.PointService;

public class UseOtherServiceResponse extends ApiResponse implements Serializable {

  /**
   * A response without "links" leaves this null, so getOtherServiceListItems would throw
   * NullPointerException.
   */
  @Expose
  @NonNull
  @SerializedName(value = "links")
  private Links links;

  private static class Links {

    @Expose
    @SerializedName(value = "exc_point")
    private OtherService excPoint;

    @Expose
    @SerializedName(value = "stock_point")
    private OtherService stockPoint;

    @Expose
    @SerializedName(value = "insurance")
    private OtherService insurance;

    @Expose
    @SerializedName(value = "coupon")
    private OtherService coupon;
  }

  /**
   * A null entry uses both PointService defaults; a non-null entry replaces only the fields it
   * fills with non-empty text.
   */
  private ListItem createOtherServiceListItem(PointService campaign, OtherService otherService) {
    final String description = otherService != null && !TextUtils.isEmpty(otherService.getDescription()) ? otherService.getDescription() : campaign.getDescription();
    final String url = otherService != null && !TextUtils.isEmpty(otherService.getTargetUrl()) ? otherService.getTargetUrl() : campaign.getUrl();
    final ListItem item = new ListItem(campaign.getIconRes(), campaign.getTitle(), description, url, campaign.getType());
    return item;
  }

  public List<ListItem> getOtherServiceListItems() {
    final List<ListItem> otherServiceListItems = new ArrayList<>();
    otherServiceListItems.add(createOtherServiceListItem(PointService.EXC_POINTS, links.excPoint));
    otherServiceListItems.add(createOtherServiceListItem(PointService.STOCK_POINT, links.stockPoint));
    otherServiceListItems.add(createOtherServiceListItem(PointService.INSURANCE, links.insurance));
    otherServiceListItems.add(createOtherServiceListItem(PointService.COUPON, links.coupon));

    return otherServiceListItems;
  }
}
