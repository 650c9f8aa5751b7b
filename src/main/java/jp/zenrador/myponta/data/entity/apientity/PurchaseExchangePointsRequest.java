package jp.zenrador.myponta.data.entity.apientity;

import a3.c_2;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 購入実績交換 ポイント交換リクエスト
 */
public class PurchaseExchangePointsRequest {
  @c_2("pkk_enc_pid_rsa")
  @NonNull
  private String pkkEncPidRsa;

  @c_2("hash_pid")
  @NonNull
  private String hashPid;

  @c_2("campaign_id")
  @NonNull
  private String campaignId;

  @c_2("data")
  @NonNull
  private List<PurchaseExchangePointsRequestData> data;

  /**
   * The parameter order differs from the field order. hashPid comes before pkkEncPidRsa, so
   * callers must not swap the two strings.
   */
  public PurchaseExchangePointsRequest(@NonNull String hashPid, @NonNull String pkkEncPidRsa, @NonNull String campaignId, @NonNull List<PurchaseExchangePointsRequestData> data) {
    this.hashPid = hashPid;
    this.pkkEncPidRsa = pkkEncPidRsa;
    this.campaignId = campaignId;
    // The list reference is stored as given. Changes made by the caller before sending show up in
    // the request.
    this.data = data;
  }

  /**
   * 購入実績交換 ラベルと値の入力データ
   */
  public static class PurchaseExchangePointsRequestData {
    /**
     * Only value has a getter. label is still sent as part of the request body.
     */
    @c_2("label")
    @NonNull
    private String label;

    @c_2("value")
    @NonNull
    private String value;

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
