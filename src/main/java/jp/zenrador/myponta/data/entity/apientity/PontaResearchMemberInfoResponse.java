/*
 * Wraps the member-information response and exposes only the member's research_class, reusing the
 * ResearchMemberStatus enum defined in PontaResearchSurveyResponse.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class PontaResearchMemberInfoResponse extends ApiResponse implements Serializable {

    @Expose
    @SerializedName("member")
    @NonNull
    private Member member;

    /**
     * The member object must have been parsed, since reading the status through an absent member
     * throws NullPointerException.
     */
    public PontaResearchSurveyResponse.ResearchMemberStatus getResearchClass() {
        return member.researchClass;
    }

    private class Member implements Serializable {

        @Expose
        @SerializedName("research_class")
        @NonNull
        private PontaResearchSurveyResponse.ResearchMemberStatus researchClass;

    }
}
