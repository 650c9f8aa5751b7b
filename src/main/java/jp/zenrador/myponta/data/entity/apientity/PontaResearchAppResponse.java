/*
 * A response that combines a member block, holding a research class, with a survey_lists block of
 * store survey items. The getters read through both inner objects, and isMember derives membership
 * from the research class.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class PontaResearchAppResponse extends ApiResponse implements Serializable {
    @Expose
    @SerializedName("member")
    @NonNull
    private Member member;
    @Expose
    @SerializedName("survey_lists")
    @NonNull
    private SurveyLists surveyLists;

    @NonNull
    public List<StorePontaResearchListItem> getSurveyList() {
        return surveyLists.survey;
    }

    public PontaResearchSurveyResponse.ResearchMemberStatus getResearchClass() {
        return member.researchClass;
    }

    public boolean isMember() {
        // Every status except NO_MEMBER and WITHDRAWAL counts as a member, including null when
        // research_class is absent. A missing member block instead throws NullPointerException.
        return member.researchClass != PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER
                && member.researchClass != PontaResearchSurveyResponse.ResearchMemberStatus.WITHDRAWAL;
    }

    private class Member implements Serializable {
        @Expose
        @SerializedName("research_class")
        @NonNull
        private PontaResearchSurveyResponse.ResearchMemberStatus researchClass;
    }

    private class SurveyLists implements Serializable {
        @Expose
        @SerializedName("survey")
        @NonNull
        private List<StorePontaResearchListItem> survey;
    }
}
