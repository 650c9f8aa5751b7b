package jp.zenrador.myponta.data.entity.apientity;

import a3.c_2;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * API共通エラーレスポンス
 */
public class PurchaseError implements Serializable {
  /**
   * Both values may be absent, and the getters then return null.
   */
  @c_2("message")
  @Nullable
  private String message;

  @c_2("details")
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
