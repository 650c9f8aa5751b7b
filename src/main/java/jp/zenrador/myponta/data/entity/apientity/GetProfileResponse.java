/*
 * Holds a member profile reply read from camel-case JSON keys, mostly as private strings with
 * getters and setters, and derives a few answers from them. isCardless looks surfaceCode up in the
 * SurfaceCode enum. getErrorCodeOrLeaveStatus gives leaveStatus "1" or "2" precedence over the
 * inherited error code. getHttpResponseDateUnixTime converts the HTTP date string into epoch
 * seconds. Each method reads the current field values, and none needs another to be called first.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class GetProfileResponse extends ApiResponse {

    @Expose
    @SerializedName("serviceStopStatus")
    private String serviceStopStatus;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("leaveCancel")
    private String leaveCancel;
    /**
     * encDataKey and encPid are public and also have setters, so they can be changed either
     * directly or through the methods below.
     */
    @Expose
    @SerializedName("encDataKey")
    public String encDataKey;
    @Expose
    @SerializedName("authType")
    private String authType;
    @Expose
    @SerializedName("segmentInfo")
    private String segmentInfo;
    @Expose
    @SerializedName("ridDisconnectDate")
    private String ridDisconnectDate;
    @Expose
    @SerializedName("pimFlg")
    private String pimFlg;
    @Expose
    @SerializedName("auidDisconnectDate")
    private String auidDisconnectDate;
    @Expose
    @SerializedName("scEncPid")
    private String scEncPid;
    @Expose
    @SerializedName("leaveStatus")
    private String leaveStatus;
    @Expose
    @SerializedName("encPid")
    public String encPid;
    @Expose
    @SerializedName("iwEncPid")
    private String iwEncPid;
    @Expose
    @SerializedName("surfaceCode")
    private String surfaceCode;
    @Expose
    @SerializedName("currentPoints")
    private String currentPoints;
    /**
     * Public for tests, with only a getter in this class.
     */
    @Expose
    @SerializedName("memberType")
    @VisibleForTesting
    public String memberType;

    @SerializedName("http_response_date")
    @NonNull
    public String httpResponseDate;

    public String getSurfaceCode() {
        return surfaceCode;
    }

    public void setSurfaceCode(String surfaceCode) {
        this.surfaceCode = surfaceCode;
    }

    public String getScEncPid() {
        return scEncPid;
    }

    public String getIwEncPid() {
        return iwEncPid;
    }

    public void setIwEncPid(String iwEncPid) {
        this.iwEncPid = iwEncPid;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }



    public String getLeaveCancel() {
        return leaveCancel;
    }

    public void setLeaveCancel(String leaveCancel) {
        this.leaveCancel = leaveCancel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuidDisconnectDate() {
        return auidDisconnectDate;
    }

    public String getRidDisconnectDate() {
        return ridDisconnectDate;
    }

    public String getServiceStopStatus() {
        return serviceStopStatus;
    }

    public void setServiceStopStatus(String serviceStopStatus) {
        this.serviceStopStatus = serviceStopStatus;
    }

    public void setEncPid(String encPid) {
        this.encPid = encPid;
    }

    public String getEncPid() {
        return encPid;
    }

    public String getEncDataKey() {
        return encDataKey;
    }

    public void setEncDataKey(String encDataKey) {
        this.encDataKey = encDataKey;
    }

    public String getSegmentInfo() {
        return segmentInfo;
    }

    public void setSegmentInfo(String segmentInfo) {
        this.segmentInfo = segmentInfo;
    }

    public String getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(String currentPoints) {
        this.currentPoints = currentPoints;
    }

    public String getPimFlg() {
        return pimFlg;
    }

    public void setPimFlg(String pimFlg) {
        this.pimFlg = pimFlg;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    /**
     * A null or unlisted surfaceCode maps to null, so the member is not cardless. Any of the four
     * listed codes makes this true.
     */
    public boolean isCardless() {
        return GetProfileResponse.SurfaceCode.mapping(this.getSurfaceCode()) != null;
    }

    public String getMemberType() { return memberType; }

    /**
     * Four known surface codes; mapping is the reverse lookup from a code string to its constant.
     */
    public enum SurfaceCode {
        APP_PUBLISH("00001016"),
        POS_PUBLISH("00001025"),
        LINE_AND_GENERALIZE("00001026"),
        AU_PUBLISH("10500010");

        private String code;

        SurfaceCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return code;
        }

        /**
         * Linear search comparing with equals, so a null value matches nothing and returns null. A
         * string with extra spaces also returns null.
         */
        public static SurfaceCode mapping(String value) {
            for (SurfaceCode code : SurfaceCode.values()) {
                if (code.getValue().equals(value)) {
                    return code;
                }
            }

            return null;
        }
    }

    /**
     * Objects.equals is null-safe, so a null leaveStatus falls through to the error code. The
     * later leaveStatus.equals runs only once the value is known to be "1" or "2". For example,
     * "2" gives "LeaveStatus2", and "3" gives super.getErrorCode().
     */
    public String getErrorCodeOrLeaveStatus(){
        if(Objects.equals(leaveStatus, "1") || Objects.equals(leaveStatus, "2")){
            return leaveStatus.equals("1") ? "LeaveStatus1" : "LeaveStatus2";
        }
        return super.getErrorCode();
    }

    public long getHttpResponseDateUnixTime() throws Exception {
        // Locale.US keeps English day and month names parseable whatever the device locale is. The
        // pattern matches the day-comma form used in HTTP date headers.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = new GregorianCalendar();
        formatter.setCalendar(calendar);
        // Non-lenient, so an impossible field such as day 32 throws instead of rolling over. A
        // malformed string throws ParseException to the caller.
        formatter.setLenient(false);

        Date resmDate = formatter.parse(httpResponseDate);
        // Integer division truncates, so 5999 milliseconds gives 5 seconds.
        long currentDateUnixTime = resmDate.getTime() / 1000;
        return currentDateUnixTime;
    }
}
