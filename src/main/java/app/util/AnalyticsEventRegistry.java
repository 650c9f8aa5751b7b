/*
 * Maps app situations to analytics event definitions: the fragment or dialog being shown, an error
 * result code, a web page URL, a notice page URL, or a named screen key. Each lookup returns a
 * shared EventDefinition that bundles an action type, an event type, an event code, optional
 * referrer and page fields, and the list of ParamKind values to attach, or null when nothing is
 * registered. All five tables are static HashMaps filled once during class initialization.
 * fragmentFieldNames is derived from the fragment table, so it must stay declared after it. A
 * fragment lookup can read a private field of the fragment by reflection when its key needs one.
 */
package app.util;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.dialog.BarcodeDialogFragment;
import app.dialog.CardScanDialog;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.fragment.CommonMenuContentFragment;
import jp.zenrador.myponta.presentation.fragment.CouponAvailableListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointTabFragment;
import jp.zenrador.myponta.presentation.fragment.CouponReservedListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponUsedListFragment;
import jp.zenrador.myponta.presentation.fragment.FirstScreenFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardRegisterFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardScannerFragment;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.SettingMenuFragment;
import jp.zenrador.myponta.presentation.fragment.SplashFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;
import jp.zenrador.myponta.presentation.fragment.TermsFragment;

/**
 * Declared abstract and holds only static members, so callers use the static getters directly and
 * never create an instance.
 */
public abstract class AnalyticsEventRegistry {
    /**
     * Top-level category of an event. toString returns the lowercase label rather than the
     * constant name, so String.valueOf(ERROR) gives "error".
     */
    public enum ActionType {
        ACTION("action"),
        ERROR("error"),
        API("api");

        private final String label;

        /**
         * Each constant passes its label here once, and the label is final afterwards.
         */
        ActionType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Kind of event. The label differs from the constant name only in case, so RANKHISTORY_PUSH
     * prints "rankhistory_push". Turning a label back into a constant therefore needs a search
     * over the labels, because valueOf on the lowercase text throws IllegalArgumentException.
     */
    public enum EventType {
        SHOW("show"),
        TAP("tap"),
        IMAGE("image"),
        PUSH("push"),
        TEXT("text"),
        SETTING("setting"),
        AU_PAY("au_pay"),
        CLOSE("close"),
        COMP("comp"),
        API("api"),
        REST_PUSH("rest_push"),
        WELCOME_PUSH("welcome_push"),
        POINT_PUSH("point_push"),
        RANKHISTORY_PUSH("rankhistory_push"),
        MYRANK_PUSH("myrank_push"),
        START("start"),
        FINISH("finish");

        private final String label;

        EventType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Parameter name enum with a single constant. As with the other labelled enums, toString
     * yields the lowercase label.
     */
    public enum ParamName {
        ARUTANA_ENC_PID("arutana_enc_pid");

        private final String label;

        ParamName(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Keys for eventsByScreen. All nine constants have an entry there, so getScreenEvent returns a
     * definition for any non-null key.
     */
    public enum ScreenKey {
        SHOW_HIGH_POINT_USE,
        LOGIN_WEBVIEW_CLIENT,
        LOGIN_AU_WEBVIEW_FOR_LOGIN,
        LOGIN_AU_WEBVIEW_FOR_VTKT,
        LOGIN_AU_WEBVIEW_FOR_RID_LOGIN,
        LINK_PONTA_AU_WEBVIEW,
        AU_LOGIN,
        AU_REGISTER_ID,
        LOGOUT
    }

    /**
     * Holds one event description. Its fields are public and mutable, and each table returns the
     * same instance on every lookup, so assigning a field on a returned definition changes it for
     * every later caller.
     */
    public static class EventDefinition {
        /**
         * These defaults apply to the constructors that take no ActionType or EventType, so those
         * definitions are logged as ACTION / SHOW.
         */
        public ActionType actionType = ActionType.ACTION;
        public EventType eventType = EventType.SHOW;
        public String code;
        public String subCode;
        public String pageTitle;
        public String pageSubtitle;
        public String referrer;
        /**
         * Raw list whose elements are ParamKind values in the order given. When it comes from the
         * varargs constructors it is an Arrays.asList view, which is fixed-size: add or remove
         * throws UnsupportedOperationException.
         */
        public List params;
        public String subType;
        public String subValue;
        public String sourceKey;
        public String previewCode;
        public String quickCode;
        public String groupCode;
        /**
         * pairFirst and pairSecond stay null for code "P990022", because that constructor folds
         * the pair into referrer instead.
         */
        public String pairFirst;
        public String pairSecond;
        /**
         * Set only by the public four-argument constructor; every other constructor leaves it
         * null.
         */
        public String externalUrl;

        /**
         * Sets only code and params. Referrer stays null and the types keep their defaults, so new
         * EventDefinition("P021800") is ACTION / SHOW with an empty params list.
         */
        EventDefinition(String code, ParamKind... optionalParams) {
            this.code = code;
            this.params = Arrays.asList(optionalParams);
        }

        /**
         * The referrer is stored as the toString of the LogParam, so a null referrer throws
         * NullPointerException here.
         */
        EventDefinition(String code, AnalyticsLogger.LogParam referrer, ParamKind... optionalParams) {
            this.code = code;
            this.referrer = referrer.toString();
            this.params = Arrays.asList(optionalParams);
        }

        /**
         * Same as the LogParam form above, but with explicit types. The error table uses it to
         * mark entries as ERROR.
         */
        EventDefinition(ActionType actionType, EventType eventType, String code, AnalyticsLogger.LogParam referrer, ParamKind... optionalParams) {
            this.actionType = actionType;
            this.eventType = eventType;
            this.code = code;
            this.referrer = referrer.toString();
            this.params = Arrays.asList(optionalParams);
        }

        /**
         * Takes the referrer as a plain string, for labels such as "from_dailyvideo" that are
         * written inline in the URL table.
         */
        EventDefinition(String code, String referrer, ParamKind... optionalParams) {
            this.code = code;
            this.referrer = referrer;
            this.params = Arrays.asList(optionalParams);
        }

        /**
         * The only public constructor. It also records externalUrl, which the policy-page URL
         * entry fills with the same string as its map key.
         */
        public EventDefinition(String code, String referrer, String externalUrl, ParamKind... optionalParams) {
            this.code = code;
            this.referrer = referrer;
            this.externalUrl = externalUrl;
            this.params = Arrays.asList(optionalParams);
        }

        /**
         * Stores the given list as is, without copying. Callers pass Arrays.asList(new
         * ParamKind[0]) when no parameters are needed.
         */
        EventDefinition(ActionType actionType, EventType eventType, String code, List params) {
            this.actionType = actionType;
            this.eventType = eventType;
            this.code = code;
            this.params = params;
        }

        /**
         * The nine-argument form fills the page title, subtitle, subCode, subType and subValue,
         * and leaves referrer null.
         */
        EventDefinition(ActionType actionType, EventType eventType, String code, String pageTitle, String pageSubtitle, String subCode, String subType, String subValue, List params) {
            this.actionType = actionType;
            this.eventType = eventType;
            this.code = code;
            this.pageTitle = pageTitle;
            this.pageSubtitle = pageSubtitle;
            this.subCode = subCode;
            this.subType = subType;
            this.subValue = subValue;
            this.params = params;
        }

        /**
         * Differs from the nine-argument form in that its seventh argument is a referrer rather
         * than subType and subValue.
         */
        EventDefinition(ActionType actionType, EventType eventType, String code, String pageTitle, String pageSubtitle, String subCode, String referrer, List params) {
            this.actionType = actionType;
            this.eventType = eventType;
            this.code = code;
            this.pageTitle = pageTitle;
            this.pageSubtitle = pageSubtitle;
            this.subCode = subCode;
            this.referrer = referrer;
            this.params = params;
        }

        /**
         * Sets both types and a string referrer, and leaves the page fields null.
         */
        EventDefinition(ActionType actionType, EventType eventType, String code, String referrer, List params) {
            this.actionType = actionType;
            this.eventType = eventType;
            this.code = code;
            this.referrer = referrer;
            this.params = params;
        }

        /**
         * Example: code "P990022" with pair "a" and "b" gives referrer "a:b" and null pair fields.
         * Any other code keeps "a" and "b" in pairFirst and pairSecond and leaves referrer null. A
         * null code throws NullPointerException at the equals call.
         */
        EventDefinition(ActionType actionType, EventType eventType, String code, String pairFirst, String pairSecond, List params) {
            this.actionType = actionType;
            this.eventType = eventType;
            this.code = code;
            this.params = params;

            // For P990022 the pair is joined into the referrer instead of kept apart.
            if (code.equals("P990022")) {
                this.referrer = pairFirst + ":" + pairSecond;
                // Returning here skips the pair assignments, so the joined form and the separate
                // fields are never both set.
                return;
            }
            this.pairFirst = pairFirst;
            this.pairSecond = pairSecond;
        }
    }

    /**
     * Names the extra values a logger is expected to attach to an event. A definition lists the
     * ones it wants in params.
     */
    public enum ParamKind {
        URL,
        USER_AGENT,
        OS_VERSION,
        AD_ID,
        PONTA_IMAGE,
        COUNTRY,
        LM_COUPON_CODE,
        LM_PARTNER_CODE,
        EVENT_DETAIL
    }

    /**
     * Anonymous HashMap subclass filled in its instance initializer. Keys compare by exact runtime
     * class (plus an optional field name and value), so a subclass of a registered fragment finds
     * nothing unless it is registered itself.
     */
    private static Map<FragmentKey, EventDefinition> eventsByFragment = new HashMap<FragmentKey, EventDefinition>() {
        {
            put(new FragmentKey(SplashFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P000000", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(TermsFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010000", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(PontaStatusSelectFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010001", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(FirstScreenFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010008", Arrays.asList(new ParamKind[]{ParamKind.EVENT_DETAIL})));
            put(new FragmentKey(PontaCardScannerFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010003", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(PontaCardRegisterFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010004", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(SelectRecruitKddiLoginFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010009", Arrays.asList(new ParamKind[0])));
            // Dialog classes share this table with fragments, because any class can serve as a
            // key.
            put(new FragmentKey(CardScanDialog.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010016", Arrays.asList(new ParamKind[0])));
            // The only fragment entry built with the varargs constructor that carries several
            // parameters. It keeps the default ACTION / SHOW types.
            put(new FragmentKey(BarcodeDialogFragment.class), new EventDefinition("P020000", ParamKind.USER_AGENT, ParamKind.OS_VERSION, ParamKind.AD_ID, ParamKind.EVENT_DETAIL));
            // Two fragment classes map to the same event code. Each gets its own EventDefinition
            // instance.
            put(new FragmentKey(HomeFragment.class), new EventDefinition("P021800"));
            put(new FragmentKey(TemporaryMemberHomeFragment.class), new EventDefinition("P021800"));
            put(new FragmentKey(SettingMenuFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P030000", Arrays.asList(new ParamKind[0])));
            // The only key with a field condition. A CommonMenuContentFragment matches only when
            // its drawerMenuId field equals ResourceIds.drawerMenuCommonContentId under equals, so
            // the type must match as well as the value. Any other value returns null.
            put(new FragmentKey(CommonMenuContentFragment.class, "drawerMenuId", ResourceIds.drawerMenuCommonContentId), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P032000", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(CouponAvailableListFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P040100", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(CouponReservedListFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P040101", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(CouponUsedListFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P040102", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(CouponBonusPointTabFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P040200", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(LMCPartnerListFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P040301", Arrays.asList(new ParamKind[0])));
            put(new FragmentKey(LoginTopFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "PK10017", Arrays.asList(new ParamKind[0])));
            // Shares code "P040200" with CouponBonusPointTabFragment, so the two screens log the
            // same event.
            put(new FragmentKey(CouponBonusPointListFragment.class), new EventDefinition(ActionType.ACTION, EventType.SHOW, "P040200", Arrays.asList(new ParamKind[0])));
        }
    };

    /**
     * Lookup key made of a class and an optional field name and value. Class-only keys leave both
     * field parts null.
     */
    private static class FragmentKey {
        private final Class fragmentClass;
        private final String fieldName;
        private final Object fieldValue;

        FragmentKey(Class fragmentClass) {
            this.fragmentClass = fragmentClass;
            this.fieldName = null;
            this.fieldValue = null;
        }

        FragmentKey(Class fragmentClass, String fieldName, Object fieldValue) {
            this.fragmentClass = fragmentClass;
            this.fieldName = fieldName;
            this.fieldValue = fieldValue;
        }

        @Override
        public boolean equals(Object o) {
            // Same instance: equal without comparing fields.
            if (this == o) return true;
            // The getClass comparison also rejects subclasses of FragmentKey.
            if (o == null || getClass() != o.getClass()) return false;
            FragmentKey that = (FragmentKey) o;
            // Each of the three parts counts as equal when both sides are null or when equals
            // holds. For example, (HomeFragment, null, null) matches a key built the same way, but
            // not (HomeFragment, "x", null).
            return (fragmentClass != null || that.fragmentClass == null) &&
                    (fragmentClass == null || fragmentClass.equals(that.fragmentClass)) &&
                    (fieldName != null || that.fieldName == null) &&
                    (fieldName == null || fieldName.equals(that.fieldName)) &&
                    (fieldValue != null || that.fieldValue == null) &&
                    (fieldValue == null || fieldValue.equals(that.fieldValue));
        }

        @Override
        public int hashCode() {
            // Objects.hash accepts null parts, and equal parts hash the same, which keeps hashCode
            // consistent with equals.
            return Objects.hash(fragmentClass, fieldName, fieldValue);
        }
    }

    /**
     * Error result codes mapped to error events. Several result codes share an event code and
     * differ only by referrer. For example, SERVER, COUPON_SERVER_ERROR and SERVER_DELETE_UUID all
     * log "P990001" with different referrers, while SERVER_LOGGED_IN logs it with no referrer or
     * params.
     */
    private static Map<ErrorCodeMapper.ResultCode, EventDefinition> eventsByErrorCode = new HashMap<ErrorCodeMapper.ResultCode, EventDefinition>() {
        {
            // The LogParam constructor form is used wherever the error needs a referrer and
            // EVENT_DETAIL. The other entries pass an empty list.
            put(ErrorCodeMapper.ResultCode.SERVER_DELETE_UUID, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990001", AnalyticsLogger.LogParam.BEFORE_LOGIN_UNAUTHORIZED_UUID, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.SERVER, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990001", AnalyticsLogger.LogParam.BEFORE_LOGIN, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.SERVER_LOGGED_IN, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990001", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.AUTH_DELETE_UUID, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990002", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990003", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN_DELETE_UUID, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990003", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990004", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN_DELETE_UUID, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990004", Arrays.asList(new ParamKind[0])));
            // A plain network failure logs the same code as the two not-logged-in communication
            // errors.
            put(ErrorCodeMapper.ResultCode.NETWORK_ERROR, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990004", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.MEMBER_ID_DUPLICATION, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990009", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.STOP_USING_POINTS, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990014", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.WITHDRAWAL, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990015", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.REISSUED, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990016", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.INITIAL_REGISTERED_MEMBER, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990017", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.COUPON_SERVER_ERROR, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990001", AnalyticsLogger.LogParam.COUPON_SERVER_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.COUPON_NETWORK_ERROR, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990018", AnalyticsLogger.LogParam.COUPON_NETWORK_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.CARD_ERROR, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990010", Arrays.asList(new ParamKind[0])));
            // All daily-movie errors share the DAILY_VIDEO_ERROR referrer. The code alone tells
            // apart unexpected, interruption, timeout, no stock and app update.
            put(ErrorCodeMapper.ResultCode.DAILY_MOVIE_UNEXPECTED, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990027", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990013", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.DAILY_MOVIE_TIMEOUT, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990028", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.DAILY_MOVIE_NO_ADSTOCK, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990029", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.DAILY_MOVIE_RETRY_ON_GET_STATUS, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990013", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.DAILY_MOVIE_RETRY_ON_ADD_STAMP, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990013", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.DAILY_MOVIE_APP_UPDATE, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990031", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_GET_STATUS, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990013", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_ADD_STAMP, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990013", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            // This result code also uses the DAILY_VIDEO_ERROR referrer.
            put(ErrorCodeMapper.ResultCode.DO_NOT_KEEP_ACTIVITIES, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990068", AnalyticsLogger.LogParam.DAILY_VIDEO_ERROR, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.EOS4000001_PARAMETER_ERROR_AFTER_LOGGED_IN, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990050", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS4000001_PARAMETER_ERROR_IMPORTANT, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990051", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS4000001_UUID_PARAMETER_ERROR, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990048", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.INVALID_UUID_UUID_PARAMETER_ERROR, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990048", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000002_UNEXPECTED_ERROR, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990036", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000003_UNEXPECTED_ERROR, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990036", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000004_AX_MEMBER, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990035", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000005_POINT_SUSPENSION_DESTINATION, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990034", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000006_OUT_OF_HOURS, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990032", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000014_BEFORE_LOGIN_TOP, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990046", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000014_AFTER_OLB_LOGGED_IN, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990054", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000015_BEFORE_LOGIN_TOP, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990047", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000016_PARAMETER_ERROR_AFTER_LOGGED_IN, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990050", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000016_PARAMETER_ERROR_IMPORTANT, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990051", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000017_LIMIT, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990037", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000018_CONTINUOUS_EXECUTION, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990038", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000019_POINT_SUSPENSION_SOURCE, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990034", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000020_REISSUED_SOURCE, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990041", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000021_WITHDRAWAL_SOURCE, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990043", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000022_REISSUED_DESTINATION, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990042", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000023_WITHDRAWAL_DESTINATION, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990044", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000024_DISCONNECT_RID, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990040", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000025_DISCONNECT_AUID, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990040", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000026_B_MEMBER, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990039", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000027_KDDI_NOT_REFLECTED, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990045", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.TOGO_LEAVING_LOGGED_IN, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990045", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.E070000000_CORE_NIGHT_MODE, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990033", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.E188000000_AX_MEMBER, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990035", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.OLB_TOGO_CONCENTRATED_ACCESS, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990053", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.OLB_TOGO_OTHER_ERROR, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990036", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000032_WITHDRAWAL, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990055", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000033_POINT_INTEGRATED_WITHDRAWAL, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990056", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000034_REISSUED, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990057", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.EOS5000035_STOP_USING_POINTS, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990058", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.OLA_AUTH_CONCENTRATED_ACCESS, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990060", Arrays.asList(new ParamKind[0])));
            // The one entry in this table typed ACTION instead of ERROR, so callers cannot assume
            // every error lookup returns ERROR.
            put(ErrorCodeMapper.ResultCode.OLA_GET_PROFILE_STOP_USING_POINTS, new EventDefinition(ActionType.ACTION, EventType.SHOW, "PK20023", Arrays.asList(new ParamKind[0])));
            put(ErrorCodeMapper.ResultCode.OLA_GET_PROFILE_MEMBER_ID_DUPLICATION, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990063", Arrays.asList(new ParamKind[0])));
            // The rank entries reuse the same codes as the daily-movie entries. For example,
            // RANK_MYSELF_TIMEOUT and DAILY_MOVIE_TIMEOUT both give "P990028", and only the
            // referrer tells them apart.
            put(ErrorCodeMapper.ResultCode.RANK_MYSELF_COMMUNICATION_LOGGED_IN, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990013", AnalyticsLogger.LogParam.RANK_MYSELF, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.RANK_MYSELF_UNEXPECTED, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990027", AnalyticsLogger.LogParam.RANK_MYSELF, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.RANK_MYSELF_TIMEOUT, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990028", AnalyticsLogger.LogParam.RANK_MYSELF, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.RANK_MYSELF_APP_UPDATE, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990031", AnalyticsLogger.LogParam.RANK_MYSELF, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.RANK_HISTORY_COMMUNICATION_LOGGED_IN, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990013", AnalyticsLogger.LogParam.RANK_HISTORY, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990027", AnalyticsLogger.LogParam.RANK_HISTORY, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.RANK_HISTORY_TIMEOUT, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990028", AnalyticsLogger.LogParam.RANK_HISTORY, ParamKind.EVENT_DETAIL));
            put(ErrorCodeMapper.ResultCode.RANK_HISTORY_APP_UPDATE, new EventDefinition(ActionType.ERROR, EventType.SHOW, "P990031", AnalyticsLogger.LogParam.RANK_HISTORY, ParamKind.EVENT_DETAIL));
        }
    };

    /**
     * Keys are matched as exact strings, including scheme, query order and fragment, so a trailing
     * slash or a reordered parameter returns null. When a key is put twice, only the value from
     * the last put remains.
     */
    private static Map<String, EventDefinition> eventsByUrl = new HashMap<String, EventDefinition>() {
        {
            // Code-only entries are ACTION / SHOW with no referrer and no params.
            put("https://faq.zenrador.jp/answer/647d6d46492fdd562c3cff0b?openExternalBrowser=0", new EventDefinition("P020007"));
            put("https://point.recruit.co.jp/point/?tab=pointUseService&from=save", new EventDefinition("P020300"));
            put("https://point.recruit.co.jp/point/?tab=pointUseService&from=use", new EventDefinition("P020300"));
            put("https://point.recruit.co.jp/point/?tab=recommend&from=save", new EventDefinition("P020500"));
            // Two addresses that differ only in a query value share code "P020700", and the
            // referrer records the entry point.
            put("https://www.research.zenrador.jp/?utm_source=ponta_app&utm_medium=research&utm_campaign=research&inflow_source=ponta_app",
                    new EventDefinition("P020700", AnalyticsLogger.LogParam.FROM_SHORT_CUT, ParamKind.EVENT_DETAIL));
            put("https://www.research.zenrador.jp/?utm_source=ponta_app&utm_medium=tamaru&utm_campaign=research&inflow_source=ponta_app",
                    new EventDefinition("P020700", AnalyticsLogger.LogParam.FROM_SAVE, ParamKind.EVENT_DETAIL));
            put("https://app.sdk.zenrador.jp/operation/content/bonus_point/bonus_point.htm?from=save", new EventDefinition("P021100"));
            put("https://spend.zenrador.jp/?from=use&openExternalBrowser=1", new EventDefinition("P021200", AnalyticsLogger.LogParam.FROM_USE, ParamKind.EVENT_DETAIL));
            put("https://www.lawson.co.jp/ponta/tsukau/otameshi/?from=use", new EventDefinition("P021400"));
            // Four usage-history addresses differ only by their from value. Each logs "P021600"
            // with a matching referrer: FROM_HOME, FROM_SAVE, FROM_USE and FROM_COUPON.
            put("https://point.recruit.co.jp/point/pwbUsehist/?from=home", new EventDefinition("P021600", AnalyticsLogger.LogParam.FROM_HOME, ParamKind.EVENT_DETAIL));
            put("https://point.recruit.co.jp/point/pwbUsehist/?from=save", new EventDefinition("P021600", AnalyticsLogger.LogParam.FROM_SAVE, ParamKind.EVENT_DETAIL));
            put("https://point.recruit.co.jp/point/pwbUsehist/?from=use", new EventDefinition("P021600", AnalyticsLogger.LogParam.FROM_USE, ParamKind.EVENT_DETAIL));
            put("https://point.recruit.co.jp/point/pwbUsehist/?from=coupon", new EventDefinition("P021600", AnalyticsLogger.LogParam.FROM_COUPON, ParamKind.EVENT_DETAIL));
            // The point-history entries follow the same scheme under code "P022100".
            put("https://www.point-portal.bravovel.jp/point/history?from=home&medid=ponta_app&srcid=android_app&serial=0237",
                    new EventDefinition("P022100", AnalyticsLogger.LogParam.FROM_HOME, ParamKind.EVENT_DETAIL));
            put("https://www.point-portal.bravovel.jp/point/history?from=save&medid=ponta_app&srcid=android_app&serial=0237",
                    new EventDefinition("P022100", AnalyticsLogger.LogParam.FROM_SAVE, ParamKind.EVENT_DETAIL));
            put("https://www.point-portal.bravovel.jp/point/history?from=use&medid=ponta_app&srcid=android_app&serial=0237",
                    new EventDefinition("P022100", AnalyticsLogger.LogParam.FROM_USE, ParamKind.EVENT_DETAIL));
            put("https://www.point-portal.bravovel.jp/point/history?from=coupon&medid=ponta_app&srcid=android_app&serial=0237",
                    new EventDefinition("P022100", AnalyticsLogger.LogParam.FROM_COUPON, ParamKind.EVENT_DETAIL));
            put("https://www.zenrador.jp/c/ponta-receipt/?utm_source=ponta_app&utm_medium=tamaru&utm_campaign=ponta-receipt&from=save&openExternalBrowser=1",
                    new EventDefinition("P022400", AnalyticsLogger.LogParam.FROM_SAVE, ParamKind.EVENT_DETAIL));
            // The same address is also a key in eventsByNoticeUrl with a different code. Which
            // event comes back depends on whether getUrlEvent or getNoticeEvent is called.
            put("https://app.sdk.zenrador.jp/operation/notice/list_android.htm", new EventDefinition("P030100"));
            put("https://www.zenrador.jp/c/mem/index.htm?openExternalBrowser=0", new EventDefinition("P031000"));
            put("https://www.zenrador.jp/c/mem/index.htm?openExternalBrowser=0", new EventDefinition("P031100"));
            put("https://point.recruit.co.jp/pontaweb/about/ponta/?openExternalBrowser=0", new EventDefinition("P031200"));
            put("https://faq.zenrador.jp/category/9ac27f4e-fed6-461e-bc12-3919b1490ed0?openExternalBrowser=0", new EventDefinition("P031300"));
            put("https://app.sdk.zenrador.jp/operation/v6/content/tutorial/index.html?openExternalBrowser=0",
                    new EventDefinition("P031900", AnalyticsLogger.LogParam.HOW_TO_USE, ParamKind.EVENT_DETAIL));
            put("https://www.zenrador.jp/c/help/?openExternalBrowser=0", new EventDefinition("P032100"));
            put("https://point.recruit.co.jp/point/", new EventDefinition("P032200"));
            put("https://id.bravovel.jp/index.html", new EventDefinition("P032400"));
            put("https://cdn.zenrador.jp/app/shop/", new EventDefinition("P032700"));
            put("https://app.sdk.zenrador.jp/operation/v6/content/coupon/trial.html?openExternalBrowser=0", new EventDefinition("P040111"));
            put("https://app.sdk.zenrador.jp/operation/content/tutorial/coupon/tutorial_trialcoupon.html", new EventDefinition("P040112"));
            put("https://app.sdk.zenrador.jp/operation/v6/content/coupon/special.html?openExternalBrowser=0", new EventDefinition("P040203"));
            put("https://app.sdk.zenrador.jp/operation/content/tutorial/coupon/tutorial_specialpoint.html", new EventDefinition("P040204"));
            // These two also log "P020700", with their own referrers, so the referrer is what
            // separates the research pages.
            put("https://www.research.zenrador.jp/mypage/edit/?utm_source=app&utm_medium=update&utm_campaign=research",
                    new EventDefinition("P020700", AnalyticsLogger.LogParam.RESEARCH_REGISTRATION, ParamKind.EVENT_DETAIL));
            put("https://www.research.zenrador.jp/mypage/faq/?utm_source=app&utm_medium=faq&utm_campaign=research",
                    new EventDefinition("P020700", AnalyticsLogger.LogParam.RESEARCH_FAQ, ParamKind.EVENT_DETAIL));
            // The only entry using the public constructor. The string
            // "external_transmission_policy" becomes the referrer, the address is kept in
            // externalUrl, and params request EVENT_DETAIL and URL.
            put("https://policy.zenrador.jp/c/privacy/index3.htm?openExternalBrowser=0#ck4",
                    new EventDefinition("P030102", "external_transmission_policy", "https://policy.zenrador.jp/c/privacy/index3.htm?openExternalBrowser=0#ck4", ParamKind.EVENT_DETAIL, ParamKind.URL));
            // The referrer is passed as a literal string, so it goes through the (String, String,
            // ParamKind...) constructor.
            put("https://point.recruit.co.jp/point/pwbUsehist/?from=dailyvideo", new EventDefinition("P021600", "from_dailyvideo", ParamKind.EVENT_DETAIL));
            put("https://www.point-portal.bravovel.jp/point/history?from=dailyvideo&medid=ponta_app&srcid=android_app&serial=0237",
                    new EventDefinition("P022100", "from_dailyvideo", ParamKind.EVENT_DETAIL));
        }
    };

    /**
     * Separate table for notice pages, holding a single entry. Its event asks for the URL
     * parameter.
     */
    private static Map<String, EventDefinition> eventsByNoticeUrl = new HashMap<String, EventDefinition>() {
        {
            put("https://app.sdk.zenrador.jp/operation/notice/list_android.htm", new EventDefinition(ActionType.ACTION, EventType.SHOW, "P030101", Arrays.asList(new ParamKind[]{ParamKind.URL})));
        }
    };

    /**
     * Events for screens that have no fragment key. The webview-based entries request URL, and the
     * others request no params.
     */
    private static Map<ScreenKey, EventDefinition> eventsByScreen = new HashMap<ScreenKey, EventDefinition>() {
        {
            // Uses EventType.TEXT with code "P020000", the same code BarcodeDialogFragment logs as
            // SHOW, so the two differ only by event type.
            put(ScreenKey.SHOW_HIGH_POINT_USE, new EventDefinition(ActionType.ACTION, EventType.TEXT, "P020000", Arrays.asList(new ParamKind[0])));
            put(ScreenKey.LOGIN_WEBVIEW_CLIENT, new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010005", Arrays.asList(new ParamKind[]{ParamKind.URL})));
            put(ScreenKey.LOGIN_AU_WEBVIEW_FOR_LOGIN, new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010012", Arrays.asList(new ParamKind[]{ParamKind.URL})));
            put(ScreenKey.LOGIN_AU_WEBVIEW_FOR_VTKT, new EventDefinition(ActionType.ACTION, EventType.SHOW, "P022000", Arrays.asList(new ParamKind[]{ParamKind.URL})));
            put(ScreenKey.LOGIN_AU_WEBVIEW_FOR_RID_LOGIN, new EventDefinition(ActionType.ACTION, EventType.SHOW, "P022500", Arrays.asList(new ParamKind[]{ParamKind.URL})));
            put(ScreenKey.LINK_PONTA_AU_WEBVIEW, new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010013", Arrays.asList(new ParamKind[]{ParamKind.URL})));
            put(ScreenKey.LOGOUT, new EventDefinition(ActionType.ACTION, EventType.SHOW, "P031800", Arrays.asList(new ParamKind[0])));
            put(ScreenKey.AU_LOGIN, new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010014", Arrays.asList(new ParamKind[0])));
            put(ScreenKey.AU_REGISTER_ID, new EventDefinition(ActionType.ACTION, EventType.SHOW, "P010015", Arrays.asList(new ParamKind[0])));
        }
    };

    // For each fragment class, the name of the field whose value further selects its event (null if none).
    private static Map<Class, String> fragmentFieldNames = new HashMap<Class, String>() {
        {
            // Static fields initialize in the order they are declared. Reading eventsByFragment
            // here works only because that map is declared above; moving this field before it
            // would hit a null map during class initialization.
            for (FragmentKey key : (Set<FragmentKey>) getFragmentEvents().keySet()) {
                // The first key seen for a class wins, and containsKey also stops a stored null
                // field name from being replaced. HashMap iteration order is unspecified, but each
                // class currently has only one key, so the result does not depend on that order.
                if (key.fragmentClass != null && !containsKey(key.fragmentClass)) {
                    put(key.fragmentClass, key.fieldName);
                }
            }
        }
    };

    /**
     * Returns the table itself as a raw Map rather than a copy, so any change through it alters
     * later fragment lookups.
     */
    static Map getFragmentEvents() {
        return eventsByFragment;
    }

    /**
     * Returns null for result codes with no entry. A null code also returns null, because HashMap
     * accepts a null key.
     */
    public static EventDefinition getErrorEvent(ErrorCodeMapper.ResultCode errorCode) {
        return eventsByErrorCode.get(errorCode);
    }

    /**
     * Reads a possibly private field by name. getDeclaredField looks only at the object's own
     * runtime class, so a field declared in a superclass throws NoSuchFieldException.
     */
    private static Object readFieldValue(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException e) {
            // Both failures are logged and then rethrown unchecked, so the calling lookup fails
            // instead of returning null.
            ErrorLogger.logException(e);
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.logException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the key the same way the table was built. For a HomeFragment the field name is null,
     * so the key is (HomeFragment, null, null), which matches and returns "P021800". For a
     * CommonMenuContentFragment, drawerMenuId is read and the key matches only when it holds the
     * registered value. A null fragment throws NullPointerException.
     */
    public static EventDefinition getEventForFragment(Object fragment) {
        // Null here means either that the class is not registered or that it is registered without
        // a field. Both cases lead to a class-only key.
        String fieldName = fragmentFieldNames.get(fragment.getClass());
        Object fieldValue = null;
        if (fieldName != null) {
            fieldValue = readFieldValue(fragment, fieldName);
        }
        // Unregistered classes and non-matching field values both give null.
        return eventsByFragment.get(new FragmentKey(fragment.getClass(), fieldName, fieldValue));
    }

    /**
     * Returns null only for a null key, since every ScreenKey constant has an entry.
     */
    public static EventDefinition getScreenEvent(ScreenKey key) {
        return eventsByScreen.get(key);
    }

    /**
     * Exact string match against the single notice entry; anything else returns null.
     */
    public static EventDefinition getNoticeEvent(String url) {
        return eventsByNoticeUrl.get(url);
    }

    /**
     * Exact string match. See the key rules on eventsByUrl; unknown addresses return null.
     */
    public static EventDefinition getUrlEvent(String url) {
        return eventsByUrl.get(url);
    }
}
