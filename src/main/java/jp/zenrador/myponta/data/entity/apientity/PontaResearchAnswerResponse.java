/*
 * A survey answer response whose survey_lists object wraps the survey item list. getSurveyList
 * unwraps it.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class PontaResearchAnswerResponse extends ApiResponse implements Serializable {
    @Expose
    @SerializedName("survey_lists")
    @NonNull
    private SurveyLists surveyLists;

    @NonNull
    public List<PontaResearchListItem> getSurveyList() {
        // Reads through surveyLists with no null check, so a missing survey_lists key makes this
        // throw NullPointerException.
        return surveyLists.survey;
    }

    private class SurveyLists implements Serializable {
        @Expose
        @SerializedName("survey")
        @NonNull
        private List<PontaResearchListItem> survey;
    }
}
