/*
 * Points exchange result: it extends PurchaseBaseResponse with a data object holding the granted
 * point, the remaining count and a web apply URL, and adds checks for exchange-specific result
 * codes. Success needs both the success code and a point value. The retry set grows by two more
 * exchange error codes.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class PurchaseExchangePointsResponse extends PurchaseBaseResponse implements Serializable {
  @SerializedName("data")
  @NonNull
  private PurchaseExchangePointsResponseData data;

  @NonNull
  public PurchaseExchangePointsResponseData getData() {
    return data;
  }

  /**
   * 購入実績交換 交換結果情報
   */
  public static class PurchaseExchangePointsResponseData implements Serializable {
    @SerializedName("web_apply_url")
    @Nullable
    private String webApplyUrl;

    @SerializedName("point")
    @Nullable
    private Integer point;

    @SerializedName("remaining_count")
    @Nullable
    private Integer remainingCount;

    @Nullable
    public Integer getPoint() {
      return point;
    }

    @Nullable
    public Integer getRemainingCount() {
      return remainingCount;
    }

    @Nullable
    public String getWebApplyUrl() {
      return webApplyUrl;
    }
  }

  /**
   * [リトライしない/再度行える]
   * API実行結果: 交換ロック判定
   * @return 交換がロックされている場合true
   */
  public boolean isApiErrorLocked() {
    // Each of these three checks matches exactly one code, and none of those codes is in the base
    // retry or no-retry sets.
    return getResultCodeEnum().equals(PurchaseResultCode.EXCHANGE_LOCKED);
  }

  /**
   * [リトライしない/再度行える]
   * API実行結果: 対象外端末判定
   * @return 交換対象外の端末の場合true
   */
  public boolean isApiErrorDeviceNotApplicable() {
    return getResultCodeEnum().equals(PurchaseResultCode.EXCHANGE_DEVICE_NOT_APPLICABLE);
  }

  /**
   * [リトライしない/再度行える]
   * API実行結果: ポイント交換済み判定
   * @return ポイント交換済みの場合true
   */
  public boolean isApiErrorExchanged() {
    return getResultCodeEnum().equals(PurchaseResultCode.EXCHANGE_POINT_EXCHANGED);
  }

  /**
   * [リトライする]
   * API実行結果: 付与APIエラー判定
   * @return 付与APIエラーの場合true
   */
  @Override
  public boolean isApiErrorTimeoutWithRetry() {
    return super.isApiErrorTimeoutWithRetry()
        || getResultCodeEnum().equals(PurchaseResultCode.EXCHANGE_GRANT_POINT_FAILED)
        || getResultCodeEnum().equals(PurchaseResultCode.EXCHANGE_OPEN_AI_API_ERROR);
  }

  /**
   * API実行結果: 成功判定
   * @return API実行成功かつ付与ポイントがある場合true
   */
  @Override
  public boolean isApiSuccess() {
    // Example: result code SUCCESS with data present but point null returns false, so a success
    // without a granted point is not treated as success; the data null check comes first so that
    // data is never dereferenced when absent.
    return super.isApiSuccess() &&
        data != null &&
        data.point != null;
  }
}
