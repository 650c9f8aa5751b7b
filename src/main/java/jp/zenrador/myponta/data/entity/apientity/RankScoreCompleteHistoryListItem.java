/*
 * Holds one completed-score row: rank, score, display order and completion date. It has no
 * getters, and verifyAttributes only rejects a null field.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class RankScoreCompleteHistoryListItem implements AllAttributesNonnull{
    @SerializedName("sch_rank")
    @NonNull
    private String mRank;

    @SerializedName("sch_score")
    @NonNull
    private int mScore;

    @SerializedName("sch_dsp_ord")
    @NonNull
    private int mDspOrd;

    @SerializedName("sch_complete_date")
    @NonNull
    private String mCompleteDate;

    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        // Only sch_rank and sch_complete_date can be null; the ints are boxed by Field.get and
        // always pass.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            if(field.get(this) == null){
                throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + " is null");
            }
        }
    }

}
