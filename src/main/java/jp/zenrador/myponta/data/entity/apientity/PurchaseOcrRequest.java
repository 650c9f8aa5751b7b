/*
 * Body of the OCR request, pairing a campaign ID with an image string under the campaign_id and
 * image keys; the constructor stores both without checks.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

public class PurchaseOcrRequest {
  @SerializedName("campaign_id")
  @NonNull
  private String campaignId;

  @SerializedName("image")
  @NonNull
  private String image;

  public PurchaseOcrRequest(String campaignId, String image) {
    this.campaignId = campaignId;
    this.image = image;
  }
}
