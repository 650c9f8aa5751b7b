/*
 * Parses a "links" object holding optional OtherService entries and turns it into display rows.
 * getOtherServiceListItems walks a fixed sequence of PointCampaign values, pairing each with its
 * link, and createOtherServiceListItem merges the two. Every row keeps the icon, title and type
 * from PointCampaign, while the description and URL come from the server entry when it is present
 * and non-empty. The result has 9 rows, or 10 when the stamp card entry is present and its show
 * flag is set.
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
import app.common.PointCampaign;

public class StoreOtherServiceResponse extends ApiResponse implements Serializable {

  /**
   * If the JSON has no "links", this stays null and getOtherServiceListItems throws
   * NullPointerException on its first access.
   */
  @Expose
  @NonNull
  @SerializedName(value = "links")
  private Links links;

  /**
   * Each field may be missing from the JSON and so be null; the builder then falls back to
   * PointCampaign defaults.
   */
  private static class Links implements Serializable {
    @Expose
    @SerializedName(value = "campaign")
    private OtherService campaign;

    @Expose
    @SerializedName(value = "exc_point")
    private OtherService excPoint;

    @Expose
    @SerializedName(value = "gift_code")
    private OtherService giftCode;

    @Expose
    @SerializedName(value = "stock_point")
    private OtherService stockPoint;

    @Expose
    @SerializedName(value = "okane_kenko")
    private OtherService okaneKenko;

    @Expose
    @SerializedName(value = "insurance")
    private OtherService insurance;

    @Expose
    @SerializedName(value = "stamp_card")
    private OtherService stampCard;

    @Expose
    @SerializedName(value = "bonus_point")
    private OtherService bonusPoint;

    @Expose
    @SerializedName(value = "ponta_receipt")
    private OtherService pontaReceipt;

    @Expose
    @SerializedName(value = "green_ponta")
    private OtherService greenPonta;
  }

  /**
   * The two fields fall back independently: a null otherService uses both defaults, while an entry
   * with an empty description and a set URL keeps that URL but takes the PointCampaign
   * description.
   */
  private ListItem createOtherServiceListItem(PointCampaign campaign, OtherService otherService) {
    final String description = otherService != null && !TextUtils.isEmpty(otherService.getDescription()) ? otherService.getDescription() : campaign.getDescription();
    final String url = otherService != null && !TextUtils.isEmpty(otherService.getTargetUrl()) ? otherService.getTargetUrl() : campaign.getUrl();
    final ListItem item = new ListItem(campaign.getIconRes(), campaign.getTitle(), description, url, campaign.getType());
    return item;
  }

  /*
  * 他サービス相当（キャンペーンを含む）の ListItem を取得する。
  * */
  public List<ListItem> getOtherServiceListItems() {
    // The order of the add calls is the order of the rows.
    final List<ListItem> otherServiceListItems = new ArrayList<>();

    otherServiceListItems.add(createOtherServiceListItem(PointCampaign.CAMPAIGN, links.campaign));
    otherServiceListItems.add(createOtherServiceListItem(PointCampaign.EXC_POINTS, links.excPoint));
    otherServiceListItems.add(createOtherServiceListItem(PointCampaign.GIFTCODE, links.giftCode));
    otherServiceListItems.add(createOtherServiceListItem(PointCampaign.STOCK_POINT, links.stockPoint));
    otherServiceListItems.add(createOtherServiceListItem(PointCampaign.OKANE_KENKO, links.okaneKenko));
    otherServiceListItems.add(createOtherServiceListItem(PointCampaign.INSURANCE, links.insurance));
    // Only the stamp card can be left out; every other row is added even when its link is null,
    // using the defaults.
    if (links.stampCard != null && links.stampCard.getShowFlag()) otherServiceListItems.add(createOtherServiceListItem(PointCampaign.STAMP_CARD, links.stampCard));
    otherServiceListItems.add(createOtherServiceListItem(PointCampaign.BONUS_POINT, links.bonusPoint));
    otherServiceListItems.add(createOtherServiceListItem(PointCampaign.PONTA_RECEIPT, links.pontaReceipt));
    otherServiceListItems.add(createOtherServiceListItem(PointCampaign.GREEN_PONTA, links.greenPonta));

    return otherServiceListItems;
  }
}
