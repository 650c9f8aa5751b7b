/*
 * Models the survey list response: a special-slot list under first, a general list under survey,
 * and the member's research status. Listing goes through getPontaResearchListItems, which returns
 * the first list as is and filters the survey list by each item's CampaignType. containsZoningItem
 * builds on that filter to decide whether the items split into more than one category. The show
 * and isMember checks each compare the one member status, which the nested deserializer maps from
 * an integer code.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.ErrorLogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.stream.Collectors;

import app.common.CampaignType;

public class PontaResearchSurveyResponse extends ApiResponse implements Serializable {

    @VisibleForTesting
    @Expose
    @SerializedName("survey_lists")
    @NonNull
    public SurveyLists surveyLists;

    @Expose
    @SerializedName("member")
    @NonNull
    private Member member;

    /**
     * アンケート小分類の分類が存在するかの判断
     * @return true 分類あり false 分類なし
     */
    public boolean containsZoningItem() {
        // 特別枠と通常アンケートがある場合、またはアンケート(小分類あり)とアンケート(小分類なし)のデータ数が異なる場合
        // は小分類ありとする
        if (!surveyLists.first.isEmpty()) {
            return true;
        } else {
            // Example: with first empty and five survey items of which three have the NORMAL
            // category, 5 != 3 gives true; if all five are NORMAL, the sizes match and the result
            // is false.
            List<PontaResearchListItem> sortedListItems = getPontaResearchListItems(CampaignType.NORMAL);
            return surveyLists.survey.size() != sortedListItems.size();
        }
    }

    /**
     * アンケート一覧を条件ごとにフィルタリングして取得する
     * @param surveyType アンケートの条件 CampaignType.FIRST は特別枠のアンケート一覧を取得する
     * @return アンケート一覧
     */
    @NonNull
    public List<PontaResearchListItem> getPontaResearchListItems(CampaignType surveyType) {
        // FIRST returns the first list itself, not a copy, so changes to the result alter the
        // response; every other type produces a new filtered list from survey.
        if (surveyType.equals(CampaignType.FIRST)) {
            return surveyLists.first;
        }
        // Items keep their order from survey, and a type that matches no item gives an empty list.
        return surveyLists.survey.stream()
                .filter(pontaResearchListItem -> pontaResearchListItem.getZoningCategory()
                        .equals(surveyType))
                .collect(Collectors.toList());
    }


    public ResearchMemberStatus getResearchClass() {
        return member.researchMemberStatus;
    }

    /**
     * アンケートリストを取得する
     * @return アンケートリスト
     */
    @NonNull
    public List<PontaResearchListItem> getSurveyList() {
        return this.surveyLists.survey;
    }

    public boolean isMember() {
        // Counts NORMAL, FIRST, UNREGISTERED and ONE_YEAR_UPDATE as members; a null status, which
        // bind returns for an unknown code, also passes both checks and counts as a member.
        return member.researchMemberStatus != ResearchMemberStatus.NO_MEMBER
                && member.researchMemberStatus != ResearchMemberStatus.WITHDRAWAL;
    }

    public boolean showAttentionAdditional() {
        return member.researchMemberStatus == ResearchMemberStatus.FIRST;
    }

    public boolean showRegistrationChange() {
        return member.researchMemberStatus == ResearchMemberStatus.ONE_YEAR_UPDATE;
    }

    public boolean showRegistrationInfo() {
        return member.researchMemberStatus == ResearchMemberStatus.UNREGISTERED;
    }

    private class Member implements Serializable {

        @Expose
        @SerializedName("research_class")
        @NonNull
        private ResearchMemberStatus researchMemberStatus;

        @Expose
        @SerializedName("target_url")
        @Nullable
        private String targetUrl;

    }

    @VisibleForTesting
    public static class SurveyLists implements Serializable {

        @Expose
        @SerializedName("first")
        @NonNull
        public List<PontaResearchListItem> first;

        @Expose
        @SerializedName("survey")
        @NonNull
        public List<PontaResearchListItem> survey;

    }

    /**
     * Each constant holds the integer the API sends in research_class; the numbering skips from 4
     * to 9.
     */
    public enum ResearchMemberStatus {
        NO_MEMBER(0),
        NORMAL(1),
        FIRST(2),
        UNREGISTERED(3),
        ONE_YEAR_UPDATE(4),
        WITHDRAWAL(9);

        private final int value;

        ResearchMemberStatus(int value) {
            this.value = value;
        }

        @Nullable
        public static ResearchMemberStatus bind(int value) {
            for (ResearchMemberStatus e : ResearchMemberStatus.values()) {
                if (e.getInt() == value) {
                    return e;
                }
            }
            return null;
        }

        public int getInt() {
            return this.value;
        }
    }

    public static class ResearchMemberStatusDeserializer implements JsonDeserializer<ResearchMemberStatus> {

        @Override
        public ResearchMemberStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                return ResearchMemberStatus.bind(json.getAsInt());
            } catch (Exception e) {
                ErrorLogger.logException(e);
                throw new JsonParseException(e.getMessage(), e);
            }
        }
    }
}
