/*
 * Request body that Gson writes as snake_case keys and that describes a user's state: point total,
 * research class, app and device details, user class, option and push flags, device token and
 * member data. The constructor converts the richer Java inputs into the wire forms, turning
 * booleans into 1 or 0 and the research enum into its integer or null. deviceOsName is never a
 * constructor argument and is always "android" from its field initializer. After construction,
 * setResearchClass can replace only the research class, using the same mapping.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class UserStateRegisterRequest {
  /**
   * These constants define the numeric wire values that the constructor writes for the push flag.
   */
  private static final String DEVICE_OS_NAME = "android";
  private static final int PUSH_SETTING_STATUS_ENABLE = 1;
  private static final int PUSH_SETTING_STATUS_DISABLE = 0;

  @VisibleForTesting
  public static final int OPTIONAL_FLAG_TRUE = 1;

  @VisibleForTesting
  public static final int OPTIONAL_FLAG_FALSE = 0;

  /**
   * Each constant carries the exact wire spelling, which can differ from the constant name: AU_ID
   * gives "auID".
   */
  public enum UserClass {
    OLBID("OLBID"),
    RID("RID"),
    AU_ID("auID"),
    OLAID("OLAID");

    private final String name;

    UserClass(String name) {
      this.name = name;
    }

    public String getName() {
      return this.name;
    }
  }

  @VisibleForTesting
  @NonNull
  @SerializedName(value = "hash_pid")
  public String hashPid;

  @VisibleForTesting
  @NonNull
  @SerializedName(value = "public_uuid")
  public String uuid;

  @VisibleForTesting
  @SerializedName(value = "point_total")
  public int pointTotal;

  /**
   * An Integer rather than an int, so that a missing research status stays null instead of
   * becoming 0.
   */
  @VisibleForTesting
  @Nullable
  @SerializedName(value = "research_class")
  public Integer researchClass;

  /**
   * These fields are package-private without setters, so only the constructor or code in this
   * package sets them.
   */
  @NonNull
  @SerializedName(value = "app_version")
  String appVersion;

  @NonNull
  @SerializedName(value = "device_os_name")
  String deviceOsName = DEVICE_OS_NAME;

  @NonNull
  @SerializedName(value = "device_os_version")
  String deviceOsVersion;

  @NonNull
  @SerializedName(value = "device_model")
  String deviceModel;

  @VisibleForTesting
  @NonNull
  @SerializedName(value = "user_class")
  public String userClass;

  @Nullable
  @SerializedName(value = "member_type")
  private String memberType;

  @Nullable
  @SerializedName(value = "rid_disconnect_date")
  private String ridDisconnectDate;

  @Nullable
  @SerializedName(value = "auid_disconnect_date")
  private String auidDisconnectDate;

  @VisibleForTesting
  @SerializedName(value = "optional")
  public int optional;

  @VisibleForTesting
  @SerializedName(value = "push_enable")
  public int pushEnable;

  @VisibleForTesting
  @SerializedName(value = "device_token")
  @NonNull
  public String deviceToken;

  public UserStateRegisterRequest(@NonNull String hashPid,
                                  @NonNull String uuid,
                                  int pointTotal,
                                  @Nullable PontaResearchSurveyResponse.ResearchMemberStatus researchClass,
                                  @NonNull String appVersion,
                                  @NonNull String deviceOsVersion,
                                  @NonNull String deviceModel,
                                  @NonNull String userClass,
                                  boolean optional,
                                  boolean pushEnable,
                                  @NonNull String deviceToken,
                                  @Nullable String memberType,
                                  @Nullable String ridDisconnectDate,
                                  @Nullable String auidDisconnectDate) {
    this.hashPid = hashPid;
    this.uuid = uuid;
    this.pointTotal = pointTotal;
    // A null status is kept as null; any other status is stored as the value from getInt.
    this.researchClass = (researchClass == null ? null : researchClass.getInt());
    this.appVersion = appVersion;
    this.deviceOsVersion = deviceOsVersion;
    this.deviceModel = deviceModel;
    this.userClass = userClass;
    // true becomes 1 and false becomes 0; for example optional=true with pushEnable=false gives
    // optional 1 and push_enable 0.
    this.optional = optional ? OPTIONAL_FLAG_TRUE : OPTIONAL_FLAG_FALSE;
    this.pushEnable = pushEnable ? PUSH_SETTING_STATUS_ENABLE : PUSH_SETTING_STATUS_DISABLE;
    this.deviceToken = deviceToken;
    this.memberType = memberType;
    this.ridDisconnectDate = ridDisconnectDate;
    this.auidDisconnectDate = auidDisconnectDate;
  }

  /**
   * Shares the constructor's mapping, so passing null clears the stored research class.
   */
  public void setResearchClass(@Nullable PontaResearchSurveyResponse.ResearchMemberStatus researchClass) {
    this.researchClass = (researchClass == null ? null : researchClass.getInt());
  }
}
