/*
 * Holds one rank service entry as the API sends it; its getters turn int flags into booleans and
 * an enum. The required and button flags count as set only when they equal 1. Completion depends
 * on whether the use date is blank, and the launch type code maps onto LaunchType.
 * verifyAttributes rejects any null String field and names it by its JSON key.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class RankServiceListItem  implements AllAttributesNonnull {
    @SerializedName("scs_dsp_ord")
    @NonNull
    private int mDspOrd;

    @SerializedName("scs_button_presence")
    @NonNull
    private int mButtonPresence;

    @SerializedName("scs_complete_condition")
    @NonNull
    private String mCompleteCondition;

    @SerializedName("scs_get_score")
    @NonNull
    private int mGetScore;

    @SerializedName("scs_launch_type")
    @NonNull
    private int mLaunchType;

    @SerializedName("scs_page_transition")
    @NonNull
    private String mPageTransition;

    @SerializedName("scs_reflect_date")
    @NonNull
    private String mReflectDate;

    @SerializedName("scs_reflect_timing")
    @NonNull
    private String mReflectTiming;

    @SerializedName("scs_required")
    @NonNull
    private int mRequired;

    @SerializedName("scs_service_name")
    @NonNull
    private String mServiceName;

    @SerializedName("scs_use_date")
    @NonNull
    private String mUseDate;

    @SerializedName("scs_conditional_page_transition")
    @NonNull
    private String mConditionalPageTransition;

    @SerializedName("scs_notes")
    @NonNull
    private String mNotes;

    public String getCompleteCondition() {
        return mCompleteCondition;
    }

    public String getConditionalPageTransition() {
        return mConditionalPageTransition;
    }

    public int getGetScore() {
        return mGetScore;
    }

    /**
     * Converted on every call; an unknown code never throws but falls back to MODAL.
     */
    public LaunchType getLaunchType() {
        return LaunchType.build(mLaunchType);
    }

    public String getNotes() {
        return mNotes;
    }

    public int getOrder() {
        return mDspOrd;
    }

    @NonNull
    public String getPageTransition() {
        return mPageTransition;
    }

    public String getServiceName() {
        return mServiceName;
    }

    /**
     * A scs_use_date that AppUtils.isBlank rejects means not completed; any other value, whatever
     * its format, means completed.
     */
    public boolean isCompleted() {
        return AppUtils.isBlank(mUseDate) ? false : true;
    }

    /**
     * Only 1 means required; 0, 2 or -1 all read as not required.
     */
    public boolean isRequired() {
        return mRequired == 1;
    }

    /**
     * The same rule applies: shouldShowUseAsapButton is true only when scs_button_presence is 1.
     */
    public boolean shouldShowUseAsapButton() {
        return mButtonPresence == 1;
    }

    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            if(field.get(this) == null){
                throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + " is null");
            }
        }
    }

    public enum LaunchType {
        MODAL(0),
        WEBVIEW_OR_BROWSER(1);

        private final int mLaunchType;

        LaunchType(Integer launchType) {
            mLaunchType = launchType;
        }

        /**
         * Searches the codes in order; for example 1 gives WEBVIEW_OR_BROWSER, while 0 and an
         * unlisted value such as 7 both give MODAL.
         */
        public static LaunchType build(int launchtype) {
            for (LaunchType lt : LaunchType.values()) {
                if (lt.mLaunchType == launchtype) return lt;
            }

            return MODAL;
        }
    }
}
