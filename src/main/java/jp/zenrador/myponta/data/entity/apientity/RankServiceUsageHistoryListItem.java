/*
 * Holds one service usage row inside a month's rank history: display order, reflection and usage
 * dates as strings, the service name and the score earned. verifyAttributes fails with the JSON
 * key of the first null field it finds.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class RankServiceUsageHistoryListItem implements AllAttributesNonnull
{
    @SerializedName("su_dsp_ord")
    @NonNull
    private int mDspOrd;

    @SerializedName("su_reflection_ymd")
    @NonNull
    private String mReflectionYmd;

    @SerializedName("su_service_name")
    @NonNull
    private String mServiceName;

    @SerializedName("su_get_score")
    @NonNull
    private int mGetScore;

    @SerializedName("su_usage_ymd")
    @NonNull
    private String mUsageYmd;

    /**
     * Boxes the int, so a missing su_get_score reads as 0.
     */
    public Integer getGetScore() {
        return mGetScore;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getUsageYmd() {
        return mUsageYmd;
    }

    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        // Only the three String fields can be null; the ints always pass.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            if(field.get(this) == null){
                throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + " is null");
            }
        }
    }
}
