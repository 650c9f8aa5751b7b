package jp.zenrador.myponta.data.entity.apientity;

import annotations.JsonField;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.List;

/**
 * One month of rank history, carrying that month's service usage rows.
 */
public class RankHistoryListItem implements AllAttributesNonnull{
    @JsonField("rh_month")
    @NonNull
    private String mMonth;

    @JsonField("rh_score")
    @NonNull
    private int mScore;

    @JsonField("rh_earned_point")
    @NonNull
    private int mEarnedPoint;

    @JsonField("rh_rank")
    @NonNull
    private String mRank;

    @JsonField("rh_rank_score_confirmation")
    @NonNull
    private String mRankScoreConfirmation;

    @JsonField("rh_dsp_ord")
    @NonNull
    private int mDspOrd;

    @JsonField("service_usage_history")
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


    /**
     * Rejects a null field by its JSON key, then passes the elements of each list field to
     * verifyListAttributes.
     */
    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        Field[] fields = this.getClass().getDeclaredFields();

        for (Field field : fields) {
            if(field.get(this) == null){
                throw new NullPointerException(field.getAnnotation(JsonField.class).value() + " is null");
            }

            // The null check runs first, so a list reaching here is never null.
            if(field.get(this) instanceof List)
            {
                verifyListAttributes(((List)field.get(this)).toArray());
            }
        }
    }
}
