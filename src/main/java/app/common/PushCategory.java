/*
 * Maps the key string of an incoming push to a category and to the analytics event type recorded
 * for that category.
 */
package app.common;

import app.util.AnalyticsEventRegistry;

public enum PushCategory {
    NOTIFICATION("notification_push", AnalyticsEventRegistry.EventType.PUSH),
    WELCOME("welcome_push", AnalyticsEventRegistry.EventType.WELCOME_PUSH),
    REST("rest_push", AnalyticsEventRegistry.EventType.REST_PUSH),
    POINT("point_push", AnalyticsEventRegistry.EventType.POINT_PUSH),
    LP_CONFIRM("lp_confirm_push", AnalyticsEventRegistry.EventType.RANKHISTORY_PUSH),
    LP_PROGRESS_PUSH("lp_progress_push", AnalyticsEventRegistry.EventType.MYRANK_PUSH),
    /**
     * Fallback for keys that match nothing; it shares the plain PUSH event type with NOTIFICATION.
     */
    OTHERS("", AnalyticsEventRegistry.EventType.PUSH);

    private final String pushKey;
    private final AnalyticsEventRegistry.EventType channel;

    PushCategory(String pushKey, AnalyticsEventRegistry.EventType channel){
        this.pushKey = pushKey;
        this.channel = channel;
    }

    public static PushCategory fromKey(String key){

        for (PushCategory category : PushCategory.values()){
            // The call runs on pushKey, so a null key matches nothing and gives OTHERS, while an
            // empty key matches OTHERS directly.
            if (category.pushKey.equals(key)){
                return category;
            }
        }
        return OTHERS;
    }

    public AnalyticsEventRegistry.EventType getChannel() {
        return channel;
    }
}
