/*
 * Response with message and statusCode fields, plus isApiSuccess to check the status code from the
 * body.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class UserDeleteResponse extends HttpResponse {
  private static int STATUS_CD_OK = 200;

  @VisibleForTesting
  @NonNull
  @SerializedName(value = "message")
  public String message;

  @VisibleForTesting
  @NonNull
  @SerializedName(value = "statusCode")
  public int statusCode;

  /**
   * Compares the statusCode field from the JSON body, not the HTTP status: 200 gives true, and 201
   * or 500 gives false.
   */
  public boolean isApiSuccess() {
    return statusCode == STATUS_CD_OK;
  }
}
