package jp.zenrador.myponta.data.entity.apientity;

import a3.c_2;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class UserDeleteResponse extends HttpResponse {
  private static int STATUS_CD_OK = 200;

  @VisibleForTesting
  @NonNull
  @c_2(value = "message")
  public String message;

  @VisibleForTesting
  @NonNull
  @c_2(value = "statusCode")
  public int statusCode;

  /**
   * Only a statusCode of exactly 200 counts as success. An unset int stays 0, so it counts as
   * failure.
   */
  public boolean isApiSuccess() {
    return statusCode == STATUS_CD_OK;
  }
}
