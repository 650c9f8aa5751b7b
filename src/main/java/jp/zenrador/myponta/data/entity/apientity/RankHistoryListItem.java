/*
 * Holds one month of rank history: the month, score, earned points, rank, confirmation text and
 * the per-service usage rows for that month. verifyAttributes null-checks every declared field,
 * then passes the usage list's elements as an array to verifyListAttributes, so the nested rows
 * are checked together with the month.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.List;

public class RankHistoryListItem implements AllAttributesNonnull{
    @SerializedName("rh_month")
    @NonNull
    private String mMonth;

    @SerializedName("rh_score")
    @NonNull
    private int mScore;

    @SerializedName("rh_earned_point")
    @NonNull
    private int mEarnedPoint;

    @SerializedName("rh_rank")
    @NonNull
    private String mRank;

    @SerializedName("rh_rank_score_confirmation")
    @NonNull
    private String mRankScoreConfirmation;

    @SerializedName("rh_dsp_ord")
    @NonNull
    private int mDspOrd;

    @SerializedName("service_usage_history")
    @NonNull
    private List<RankServiceUsageHistoryListItem> mServiceUsageHistory;


    public String getMonth() {
        return mMonth;
    }

    public Integer getEarnedPoint() {
        return mEarnedPoint;
    }

    public String getRank() {
        return mRank;
    }

    @NonNull
    public String getRankScoreConfirmation() {
        return mRankScoreConfirmation;
    }

    public Integer getScore() {
        return mScore;
    }

    public List<RankServiceUsageHistoryListItem> getServiceUsageHistory() {
        return mServiceUsageHistory;
    }


    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        // getDeclaredFields has no fixed order, so when several fields are null, which key the
        // message names is not defined.
        Field[] fields = this.getClass().getDeclaredFields();

        for (Field field : fields) {
            if(field.get(this) == null){
                throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + " is null");
            }

            // The field is read again after the null check; only service_usage_history is a List,
            // so only it takes this branch.
            if(field.get(this) instanceof List)
            {
                verifyListAttributes(((List)field.get(this)).toArray());
            }
        }
    }
}
