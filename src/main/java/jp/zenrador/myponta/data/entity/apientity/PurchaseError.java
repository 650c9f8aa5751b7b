/*
 * Holds the optional message and details strings of a purchase API error object, read through
 * PurchaseBaseResponse.getError; either may be null.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * API共通エラーレスポンス
 */
public class PurchaseError implements Serializable {
  @SerializedName("message")
  @Nullable
  private String message;

  @SerializedName("details")
  @Nullable
  private String details;

  @Nullable
  public String getMessage() {
    return message;
  }

  @Nullable
  public String getDetails() {
    return details;
  }
}
