/*
 * Response with message and statusCode from the JSON body, exposed as public fields with no
 * success helper.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class UserStateRegisterResponse extends HttpResponse {
  @VisibleForTesting
  @NonNull
  @SerializedName(value = "message")
  public String message;

  @VisibleForTesting
  @NonNull
  @SerializedName(value = "statusCode")
  public int statusCode;
}
