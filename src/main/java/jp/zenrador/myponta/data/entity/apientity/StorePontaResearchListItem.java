package jp.zenrador.myponta.data.entity.apientity;

import a3.a_2;
import a3.c_2;

import androidx.annotation.NonNull;

import app.common.CampaignType;

public class StorePontaResearchListItem {

  @NonNull
  @a_2
  @c_2(value = "point")
  public int point;

  @NonNull
  @a_2
  @c_2(value = "title")
  public String title;

  @NonNull
  @a_2
  @c_2(value = "form_url")
  public String formUrl;

  @NonNull
  @a_2
  @c_2(value = "pnl_code")
  private String pnlCode;

  @NonNull
  @a_2
  @c_2(value = "pnl_delivery_type")
  private String pnlDeliveryType;

  /**
   * The category comes from both codes together and is worked out again on every call.
   */
  public CampaignType getZoningCategory() {
    return CampaignType.fromCodes(pnlCode, pnlDeliveryType);
  }
}
