package app.common;

import app.util.AnalyticsUtil;

public enum PushCategory {
    NOTIFICATION("notification_push", AnalyticsUtil.EventAction.PUSH),
    WELCOME("welcome_push", AnalyticsUtil.EventAction.WELCOME_PUSH),
    REST("rest_push", AnalyticsUtil.EventAction.REST_PUSH),
    POINT("point_push", AnalyticsUtil.EventAction.POINT_PUSH),
    LP_CONFIRM("lp_confirm_push", AnalyticsUtil.EventAction.RANKHISTORY_PUSH),
    LP_PROGRESS_PUSH("lp_progress_push", AnalyticsUtil.EventAction.MYRANK_PUSH),
    OTHERS("", AnalyticsUtil.EventAction.PUSH);

    /**
     * pushKey is read only by fromKey.
     */
    private final String pushKey;
    private final AnalyticsUtil.EventAction channel;

    PushCategory(String pushKey, AnalyticsUtil.EventAction channel){
        this.pushKey = pushKey;
        this.channel = channel;
    }

    /**
     * Linear match on pushKey. A null or unknown key falls through to OTHERS, which reports the
     * same channel as NOTIFICATION.
     */
    public static PushCategory fromKey(String key){

        for (PushCategory category : PushCategory.values()){
            if (category.pushKey.equals(key)){
                return category;
            }
        }
        return OTHERS;
    }

    public AnalyticsUtil.EventAction getChannel() {
        return channel;
    }
}
