/*
 * Chooses the layout of a campaign message from a code and sub-code pair. fromCodes picks the
 * constant, and the getters then give the caller that constant's resource IDs for title, message,
 * button, main image and secondary image.
 */
package app.common;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringIds;

public enum  CampaignType {
    IMPORTANT(DrawableIds.campaignImportantTitle, StringIds.campaignImportantMessage, StringIds.campaignImportantButton, ResourceIds.campaignImportantImage, ResourceIds.campaignImportantSecondaryImage),
    TRIAL(DrawableIds.campaignTrialTitle, StringIds.campaignTrialMessage, StringIds.campaignTrialButton, ResourceIds.campaignTrialImage, null),
    FIRST(DrawableIds.campaignFirstTitle, StringIds.campaignFirstMessage, StringIds.campaignFirstButton, ResourceIds.campaignFirstImage, ResourceIds.campaignFirstSecondaryImage),
    RECOMMEND(DrawableIds.campaignRecommendTitle, StringIds.campaignRecommendMessage, StringIds.campaignRecommendButton, ResourceIds.campaignRecommendImage, ResourceIds.campaignRecommendSecondaryImage),
    VISITORS(DrawableIds.campaignVisitorsTitle, StringIds.campaignVisitorsMessage, StringIds.campaignVisitorsButton, ResourceIds.campaignVisitorsImage, ResourceIds.campaignVisitorsSecondaryImage),
    /**
     * NORMAL carries no resources, so getSecondaryImageRes is the only getter that can be called
     * on it without unboxing a null.
     */
    NORMAL(null,null, null, null, null);

    private Integer titleRes;
    private Integer messageRes;
    private Integer buttonRes;
    private Integer imageRes;
    private Integer secondaryImageRes;

    CampaignType(Integer titleRes, Integer messageRes, Integer buttonRes, Integer imageRes, Integer secondaryImageRes){
        this.titleRes= titleRes;
        this.messageRes = messageRes;
        this.buttonRes = buttonRes;
        this.imageRes = imageRes;
        this.secondaryImageRes = secondaryImageRes;
    }

    /**
     * Tests run in a fixed order and the first match wins. For example, code "ta01" with sub-code
     * "32" gives TRIAL, not RECOMMEND, and sub-code "32" wins over code "lcpr". A null argument
     * only skips the tests that need it.
     */
    public static CampaignType fromCodes(String code, String subCode){
        if (code != null && code.equals("cm01") && subCode != null && subCode.equals("02")) return IMPORTANT;
        if (code != null && code.equals("ta01")) return TRIAL;
        if (subCode != null && subCode.equals("32")) return RECOMMEND;
        if (code != null && code.equals("lcpr")) return VISITORS;
        return NORMAL;
    }

    /**
     * Precondition: the constant has a button resource, since unboxing the null held by NORMAL
     * throws NullPointerException; the other int getters have the same rule.
     */
    public int getButtonRes() {
        return buttonRes;
    }

    /**
     * Stays Integer so a missing secondary image, as for TRIAL and NORMAL, comes back as null.
     */
    public Integer getSecondaryImageRes() {
        return secondaryImageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
