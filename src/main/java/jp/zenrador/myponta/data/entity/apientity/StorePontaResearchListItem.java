/*
 * Gson-mapped research entry with point, title and form URL. Its two pnl codes are kept private
 * and exposed only through getZoningCategory.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import app.common.CampaignType;

public class StorePontaResearchListItem {

  @NonNull
  @Expose
  @SerializedName(value = "point")
  public int point;

  @NonNull
  @Expose
  @SerializedName(value = "title")
  public String title;

  @NonNull
  @Expose
  @SerializedName(value = "form_url")
  public String formUrl;

  @NonNull
  @Expose
  @SerializedName(value = "pnl_code")
  private String pnlCode;

  @NonNull
  @Expose
  @SerializedName(value = "pnl_delivery_type")
  private String pnlDeliveryType;

  /**
   * Passes the raw pnl_code and pnl_delivery_type strings to CampaignType.fromCodes, which chooses
   * the category.
   */
  public CampaignType getZoningCategory() {
    return CampaignType.fromCodes(pnlCode, pnlDeliveryType);
  }
}
