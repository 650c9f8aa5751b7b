package jp.zenrador.myponta.data.entity.apientity;

import a3.c_2;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class UserDeleteRequest {
  @VisibleForTesting
  @NonNull
  @c_2(value = "hash_pid")
  public String hashPid;

  @VisibleForTesting
  @NonNull
  @c_2(value = "public_uuid")
  public String uuid;

  /**
   * Both values are stored exactly as given, with no null or empty check here.
   */
  public UserDeleteRequest(@NonNull String hashPid, @NonNull String uuid) {
    this.hashPid = hashPid;
    this.uuid = uuid;
  }
}
