/*
 * Wraps the "list" array of notification items, which getInfoListItems returns as is.
 * INFO_JSON_DATE_FORMAT holds the same yyyy-MM-dd HH:mm:ss pattern ImportantListItem parses with,
 * and getErrorCode returns the inherited ErrorCode.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.util.List;

public class GetInfoResponse extends ApiResponse {
    public static final String INFO_JSON_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Expose
    @SerializedName("list")
    @NonNull
    public List<InfoListItem> mInfoListItems;

    @Override
    public String getErrorCode() {
        return ErrorCode;
    }

    @NonNull
    public List<InfoListItem> getInfoListItems() {
        return mInfoListItems;
    }
}
