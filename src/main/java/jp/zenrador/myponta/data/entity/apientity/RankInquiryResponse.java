/*
 * Holds the HTTP response body of the rank inquiry: the target month, rank and score, the months
 * achieved, continuous-rank bonus data, and four lists of services, rank history, benefits and
 * completed scores. verifyAttributes walks this class's own declared fields. It throws an NPE
 * named by JSON key for the first null one it finds and passes the contents of each list to
 * verifyListAttributes.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.List;

public class RankInquiryResponse extends HttpResponse implements AllAttributesNonnull {

    /**
     * last_update, rank_score_confirmation, rb_continuous_rank, rb_continuous_months and
     * score_complete_history have no getter here, but the null check below still covers them.
     */
    @SerializedName("last_update")
    @NonNull
    private String mLastUpdate;

    @SerializedName("rank_score_confirmation")
    @NonNull
    private String mRankScoreConfirmation;

    @SerializedName("target_month")
    @NonNull
    private String mTargetMonth;

    @SerializedName("target_rank")
    @NonNull
    private String mTargetRank;

    @SerializedName("target_score")
    @NonNull
    private int mTargetScore;

    @SerializedName("months_achieved")
    @NonNull
    private int mMonthsAchieved;

    @SerializedName("rb_continuous_rank")
    @NonNull
    private String mRbContinuousRank;

    @SerializedName("rb_continuous_months")
    @NonNull
    private int mRbContinuousMonths;

    @SerializedName("rb_continuous_bonus")
    @NonNull
    private int mRbContinuousBonus;

    @SerializedName("service_complete_history")
    @NonNull
    private List<RankServiceListItem> mServiceCompleteHistory;

    @SerializedName("rank_history")
    @NonNull
    private List<RankHistoryListItem> mRankHistory;

    @SerializedName("rank_benefit_info")
    @NonNull
    private List<RankBenefitListItem> mRankBenefitInfo;

    @SerializedName("score_complete_history")
    @NonNull
    private List<RankScoreCompleteHistoryListItem> mScoreCompleteHistory;


    /**
     * Returns rb_continuous_bonus boxed; when the key is absent it is 0.
     */
    public Integer getContinuousBonus() {
        return mRbContinuousBonus;
    }

    public int getMonthsAchieved() {
        return mMonthsAchieved;
    }

    public List<RankBenefitListItem> getRankBenefitInfo() {
        return mRankBenefitInfo;
    }

    public List<RankHistoryListItem> getRankHistory() {
        return mRankHistory;
    }

    public List<RankServiceListItem> getServiceCompleteHistory() {
        return mServiceCompleteHistory;
    }

    public String getTargetMonth() {
        return mTargetMonth;
    }

    public String getTargetRank() {
        return mTargetRank;
    }

    @NonNull
    public Integer getTargetScore() {
        return mTargetScore;
    }

    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        // getDeclaredFields returns only fields declared in this class, so anything declared in
        // HttpResponse is not checked here.
        Field[] fields = this.getClass().getDeclaredFields();

        for (Field field : fields) {
            if(field.get(this) == null){
                throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + " is null");
            }

            // Each of the four lists is turned into an array and passed on; fields that are not
            // lists skip this step.
            if(field.get(this) instanceof List)
            {
                verifyListAttributes(((List)field.get(this)).toArray());
            }
        }
    }
}
