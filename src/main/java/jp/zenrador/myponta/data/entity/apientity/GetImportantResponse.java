/*
 * Wraps the "list" array of important-notice items. IMPORTANT_JSON_DATE_FORMAT is the pattern
 * ImportantListItem.getDateUnixTime uses to parse each item's date, and getErrorCode returns the
 * inherited ErrorCode field.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.util.List;

public class GetImportantResponse extends ApiResponse {
    public static final String IMPORTANT_JSON_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    @Expose
    @SerializedName("list")
    @NonNull
    private List<ImportantListItem> mImportantListItems;

    @Override
    public String getErrorCode() {
        return ErrorCode;
    }

    @NonNull
    public List<ImportantListItem> getImportantListItems() {
        return mImportantListItems;
    }
}
