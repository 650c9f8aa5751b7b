/*
 * Request body that carries hashPid and uuid, which Gson writes under the keys hash_pid and
 * public_uuid.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class UserDeleteRequest {
  @VisibleForTesting
  @NonNull
  @SerializedName(value = "hash_pid")
  public String hashPid;

  @VisibleForTesting
  @NonNull
  @SerializedName(value = "public_uuid")
  public String uuid;

  public UserDeleteRequest(@NonNull String hashPid, @NonNull String uuid) {
    this.hashPid = hashPid;
    this.uuid = uuid;
  }
}
