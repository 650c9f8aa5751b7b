package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import annotations.JsonField;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * One service in the rank's completion list.
 */
public class RankServiceListItem  implements AllAttributesNonnull {
    @JsonField("scs_dsp_ord")
    @NonNull
    private int mDspOrd;

    @JsonField("scs_button_presence")
    @NonNull
    private int mButtonPresence;

    @JsonField("scs_complete_condition")
    @NonNull
    private String mCompleteCondition;

    @JsonField("scs_get_score")
    @NonNull
    private int mGetScore;

    @JsonField("scs_launch_type")
    @NonNull
    private int mLaunchType;

    @JsonField("scs_page_transition")
    @NonNull
    private String mPageTransition;

    @JsonField("scs_reflect_date")
    @NonNull
    private String mReflectDate;

    @JsonField("scs_reflect_timing")
    @NonNull
    private String mReflectTiming;

    @JsonField("scs_required")
    @NonNull
    private int mRequired;

    @JsonField("scs_service_name")
    @NonNull
    private String mServiceName;

    @JsonField("scs_use_date")
    @NonNull
    private String mUseDate;

    @JsonField("scs_conditional_page_transition")
    @NonNull
    private String mConditionalPageTransition;

    @JsonField("scs_notes")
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
     * Unknown codes fall back to MODAL, so this never returns null.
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
     * Completed when AppUtils.isBlank reports the use date as not blank; otherwise the service
     * counts as not yet used.
     */
    public boolean isCompleted() {
        return AppUtils.isBlank(mUseDate) ? false : true;
    }

    /**
     * Only exactly 1 means required; 0 or any other value reads as not required.
     */
    public boolean isRequired() {
        return mRequired == 1;
    }

    /**
     * Same rule: only 1 shows the button.
     */
    public boolean shouldShowUseAsapButton() {
        return mButtonPresence == 1;
    }

    /**
     * Only the String fields can fail; primitive int fields are never null.
     */
    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            if(field.get(this) == null){
                throw new NullPointerException(field.getAnnotation(JsonField.class).value() + " is null");
            }
        }
    }

    /**
     * Server code to launch style: 0 is modal, 1 is web view or browser.
     */
    public enum LaunchType {
        MODAL(0),
        WEBVIEW_OR_BROWSER(1);

        private final int mLaunchType;

        LaunchType(Integer launchType) {
            mLaunchType = launchType;
        }

        /**
         * Any unmatched code, e.g. 2 or -1, returns MODAL instead of failing.
         */
        public static LaunchType build(int launchtype) {
            for (LaunchType lt : LaunchType.values()) {
                if (lt.mLaunchType == launchtype) return lt;
            }

            return MODAL;
        }
    }
}
