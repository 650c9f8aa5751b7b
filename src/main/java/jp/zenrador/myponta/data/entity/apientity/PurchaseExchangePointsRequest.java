/*
 * Body of the points exchange request: the pkkEncPidRsa and hashPid strings, the campaign ID and a
 * list of label and value pairs, each serialized under its annotated JSON key.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 購入実績交換 ポイント交換リクエスト
 */
public class PurchaseExchangePointsRequest {
  @SerializedName("pkk_enc_pid_rsa")
  @NonNull
  private String pkkEncPidRsa;

  @SerializedName("hash_pid")
  @NonNull
  private String hashPid;

  @SerializedName("campaign_id")
  @NonNull
  private String campaignId;

  @SerializedName("data")
  @NonNull
  private List<PurchaseExchangePointsRequestData> data;

  /**
   * The constructor takes hashPid before pkkEncPidRsa, the reverse of the field order; both are
   * strings, so swapped arguments still compile.
   */
  public PurchaseExchangePointsRequest(@NonNull String hashPid, @NonNull String pkkEncPidRsa, @NonNull String campaignId, @NonNull List<PurchaseExchangePointsRequestData> data) {
    this.hashPid = hashPid;
    this.pkkEncPidRsa = pkkEncPidRsa;
    this.campaignId = campaignId;
    this.data = data;
  }

  /**
   * 購入実績交換 ラベルと値の入力データ
   */
  public static class PurchaseExchangePointsRequestData {
    @SerializedName("label")
    @NonNull
    private String label;

    @SerializedName("value")
    @NonNull
    private String value;

    /**
     * Only the value has a getter; the label is read only when the object is serialized.
     */
    public PurchaseExchangePointsRequestData(@NonNull String label, @NonNull String value) {
      this.label = label;
      this.value = value;
    }

    @NonNull
    public String getValue() {
      return value;
    }
  }
}
