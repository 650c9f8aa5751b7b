package jp.zenrador.myponta.data.entity.apientity;

import a3.c_2;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

/**
 * This only holds the message and statusCode; unlike UserDeleteResponse it has no success check.
 */
public class UserStateRegisterResponse extends HttpResponse {
  @VisibleForTesting
  @NonNull
  @c_2(value = "message")
  public String message;

  @VisibleForTesting
  @NonNull
  @c_2(value = "statusCode")
  public int statusCode;
}
