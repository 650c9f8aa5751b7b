/*
 * Request body describing the app user and device, mapped to the snake_case JSON names given in
 * SerializedName. Every value is set once from the matching constructor argument, and the public
 * fields are exposed for tests. Most values are strings, while deviceOsType and pointTotal are
 * plain ints.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class AppUserRequest {

    /**
     * The NonNull annotations are lint hints only, and the constructor does no null checks. With
     * Gson's default settings, a null String field is left out of the JSON rather than sent as
     * null.
     */
    @SerializedName("hash_pid")
    @NonNull
    @VisibleForTesting
    public String hashPid;

    @SerializedName("app_lifecycle_id")
    @NonNull
    @VisibleForTesting
    public String appLifecycleId;

    @SerializedName("device_token")
    @NonNull
    @VisibleForTesting
    public String deviceToken;

    @SerializedName("pkk_enc_pid_rsa")
    @NonNull
    @VisibleForTesting
    public String pkkEncPidRsa;

    @SerializedName("member_type")
    @NonNull
    @VisibleForTesting
    public String memberType;

    @SerializedName("optional")
    @NonNull
    @VisibleForTesting
    public String optional;

    @SerializedName("app_use_type")
    @NonNull
    @VisibleForTesting
    public String appUseType;

    @SerializedName("app_version")
    @NonNull
    @VisibleForTesting
    public String appVersion;

    /**
     * A primitive int, so it is always written as a number and can never be absent from the JSON.
     */
    @SerializedName("device_os_type")
    @VisibleForTesting
    public int deviceOsType;

    @SerializedName("device_os_version")
    @NonNull
    @VisibleForTesting
    public String deviceOsVersion;

    @SerializedName("device_model")
    @NonNull
    @VisibleForTesting
    public String deviceModel;

    /**
     * Also a primitive, so 0 is sent as a real value. This field cannot be left out of the
     * request.
     */
    @SerializedName("point_total")
    @VisibleForTesting
    public int pointTotal;

    @SerializedName("research_member_status")
    @NonNull
    @VisibleForTesting
    public String researchMemberStatus;

    /**
     * Dates are carried as plain strings. This class neither parses them nor checks their format,
     * and the same holds for auidDisconnectedDate.
     */
    @SerializedName("rid_disconnected_date")
    @NonNull
    @VisibleForTesting
    public String ridDisconnectedDate;

    @SerializedName("auid_disconnected_date")
    @NonNull
    @VisibleForTesting
    public String auidDisconnectedDate;

    @SerializedName("push_enable")
    @NonNull
    @VisibleForTesting
    public String pushEnable;

    @SerializedName("subscribe_topics")
    @NonNull
    @VisibleForTesting
    public String subscribeTopics;

    /**
     * Arguments are positional and many of them are adjacent Strings, so swapping two still
     * compiles. Keep the call sites' order in step with this parameter list.
     */
    public AppUserRequest(@NonNull String hashPid,
                          @NonNull String appLifecycleId,
                          @NonNull String deviceToken,
                          @NonNull String pkkEncPidRsa,
                          @NonNull String memberType,
                          @NonNull String optional,
                          @NonNull String appUseType,
                          @NonNull String appVersion,
                          int deviceOsType,
                          @NonNull String deviceOsVersion,
                          @NonNull String deviceModel,
                          int pointTotal,
                          @NonNull String researchMemberStatus,
                          @NonNull String ridDisconnectedDate,
                          @NonNull String auidDisconnectedDate,
                          @NonNull String pushEnable,
                          @NonNull String subscribeTopics) {
        this.hashPid = hashPid;
        this.appLifecycleId = appLifecycleId;
        this.deviceToken = deviceToken;
        this.pkkEncPidRsa = pkkEncPidRsa;
        this.memberType = memberType;
        this.optional = optional;
        this.appUseType = appUseType;
        this.appVersion = appVersion;
        this.deviceOsType = deviceOsType;
        this.deviceOsVersion = deviceOsVersion;
        this.deviceModel = deviceModel;
        this.pointTotal = pointTotal;
        this.researchMemberStatus = researchMemberStatus;
        this.ridDisconnectedDate = ridDisconnectedDate;
        this.auidDisconnectedDate = auidDisconnectedDate;
        this.pushEnable = pushEnable;
        this.subscribeTopics = subscribeTopics;
    }
}
