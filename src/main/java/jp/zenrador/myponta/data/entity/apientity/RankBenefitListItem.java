/*
 * Holds one rank benefit row: a rank name plus int values for bonuses, winners, display order and
 * score boundary. verifyAttributes rejects any field Gson left null.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class RankBenefitListItem implements  AllAttributesNonnull{
    @SerializedName("rb_rank")
    @NonNull
    private String mRank;

    @SerializedName("rb_draw_bonus")
    @NonNull
    private int mDrawBonus;

    @SerializedName("rb_achievement_bonus")
    @NonNull
    private int mAchievementBonus;

    @SerializedName("rb_winners")
    @NonNull
    private int mWinners;

    /**
     * No getter reads mDspOrd; only the JSON sets it.
     */
    @SerializedName("rb_dsp_ord")
    @NonNull
    private int mDspOrd;

    @SerializedName("rb_rank_score_boundary")
    @NonNull
    private int mRankScoreBoundary;

    /**
     * The int is boxed on return, so a missing key reads as 0, not null.
     */
    public Integer getAchievementBonus() {
        return mAchievementBonus;
    }

    public Integer getDrawBonus() {
        return mDrawBonus;
    }

    public String getRank() {
        return mRank;
    }

    public Integer getRankScoreBoundary() {
        return mRankScoreBoundary;
    }

    public Integer getWinners() {
        return mWinners;
    }

    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        // Field.get boxes primitive ints, so they are never null; only mRank can fail, with a
        // message built from its JSON key such as "rb_rank is null".
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            if(field.get(this) == null){
                throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + " is null");
            }
        }
    }
}
