package jp.zenrador.myponta.data.entity.apientity;

import a3.c_2;

import androidx.annotation.NonNull;

public class PurchaseOcrRequest {
  @c_2("campaign_id")
  @NonNull
  private String campaignId;

  @c_2("image")
  @NonNull
  private String image;

  public PurchaseOcrRequest(String campaignId, String image) {
    this.campaignId = campaignId;
    this.image = image;
  }
}
