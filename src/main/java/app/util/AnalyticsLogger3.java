/*
 * Turns the app's analytics calls into EventDefinition objects and hands each one to a
 * LoggingRepository built from the given context. Most methods build one event with a fixed action
 * type and event type, optionally set referrer, externalUrl or params, and then request logging at
 * once. Registry lookups (onSessionEnd, onFragmentResult) log nothing when the lookup returns
 * null. Parameter maps are flattened by buildParams into comma-joined key=value text, with a
 * SHA-256 hash of a valid PID appended; trackEventWithParams, trackTypedEvent and trackParamEvent
 * route that text through trackTransition or trackConversion.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.api.HashUtils;
import app.util.AnalyticsEventRegistry.ActionType;
import app.util.AnalyticsEventRegistry.EventDefinition;
import app.util.AnalyticsEventRegistry.EventType;
import app.util.AnalyticsEventRegistry.ParamKind;
import app.util.AnalyticsEventRegistry.ScreenKey;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;
import jp.zenrador.myponta.data.repository.LoggingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.OlaStorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;

public class AnalyticsLogger3 implements Analytics {

    /**
     * Created per instance in the constructor; every tracking method sends its event through it.
     */
    private final LoggingRepository loggingRepository;
    /**
     * Read only by buildPidParam to obtain the PID.
     */
    private final UserRepository userRepository;
    public AnalyticsLogger3(Context context,
                            UserRepository userRepository) {
        loggingRepository = new LoggingRepository(context);
        this.userRepository = userRepository;
    }

    /**
     * Keeps the map's insertion order, drops entries whose value is blank and formats each key
     * with toString and each value with %s. Example: {A="x", B="", C=3} gives "A=x,C=3". An empty
     * map gives "".
     */
    private String joinParams(LinkedHashMap<AnalyticsEventRegistry.ParamName, Object> paramList) {
        return paramList.entrySet().stream().filter(param -> !AppUtils.isBlank(param.getValue()))
                .map(param -> String.format("%s=%s", param.getKey().toString(), param.getValue()))
                .collect(Collectors.joining(",")
                );
    }

    /**
     * Returns "hash_pid=" followed by HashUtils.sha256Hex of the PID, or null when the PID fails
     * isValidPid or SHA-256 is unavailable; in the second case the exception is logged rather than
     * thrown.
     */
    private String buildPidParam() {
        String pid = userRepository.getPID();
        if (!UserRepository.isValidPid(pid)) return null;
        try {
            return String.format("%s=%s", "hash_pid", HashUtils.sha256Hex(pid));
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /**
     * Joins base, params and PID hash in that order and skips blank pieces. Example: base "ev",
     * params "A=x", hash "hash_pid=ab" gives "ev,A=x,hash_pid=ab"; base "" gives
     * "A=x,hash_pid=ab".
     */
    private String buildParams(String base, LinkedHashMap<AnalyticsEventRegistry.ParamName, Object> paramList) {
        String arg = joinParams(paramList);
        String pid = buildPidParam();
        // With no non-blank params the base comes back unchanged and the PID hash is not added,
        // even when the PID is valid.
        if (AppUtils.isBlank(arg).booleanValue()) return base;
        return Stream.of(base, arg, pid)
                .filter(str -> !AppUtils.isBlank(str))
                .collect(Collectors.joining(",")
                );
    }

    /**
     * Cuts at the first '?', so "/path?x=1&y=2" becomes "/path"; a URL without '?' is returned
     * whole, and null stays null.
     */
    private String stripQuery(String url) {
        if (url == null) return null;
        if (url.indexOf('?') < 0) return url;
        return url.substring(0, url.indexOf('?'));
    }

    @Override
    public void notifyUrlOpened(String eventDetail, String s1, String result, URL s2) {
        // s2 must be non-null. The query is stripped here, while notifyUrlEvent logs the full URL.
        String url = stripQuery(s2.toString());
        EventDefinition event = new EventDefinition(eventDetail, result, url, ParamKind.EVENT_DETAIL, ParamKind.URL);
        loggingRepository.requestLogging(event);
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        String eventDetail;
        // Only these fragment types are mapped to event detail codes; any other fragment returns
        // without logging.
        if (fragment instanceof HomeFragment || fragment instanceof TemporaryMemberHomeFragment || fragment instanceof OlaHomeFragment) {
            eventDetail = "P021800";
        } else if (fragment instanceof LMCPartnerListFragment || fragment instanceof OlaLMCPartnerListFragment) {
            eventDetail = "P040301";
        } else if (fragment instanceof StorePontaPointFragment || fragment instanceof OlaStorePontaPointFragment) {
            eventDetail = "P020100";
        } else if (fragment instanceof UsePontaPointFragment) {
            eventDetail = "P020200";
        } else {
            return;
        }
        // Every matched fragment logs the same TAP event labelled "bell_notice" with an empty
        // parameter list; only the detail code differs.
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.TAP, eventDetail, "bell_notice", Arrays.asList());
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackScreen(String eventDetail, String s1) {
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.FINISH, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL));
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackEvent(String eventDetail, String s1) {
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.TAP, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL));
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackAction(String eventDetail, String s1) {
        // Unlike the other action methods, this constructor does not take s1; s1 is set as the
        // referrer afterwards.
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.TEXT, eventDetail, Arrays.asList(ParamKind.EVENT_DETAIL));
        event.referrer = s1;
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackError(String eventDetail, String path) {
        EventDefinition event = new EventDefinition(ActionType.API, EventType.API, eventDetail, path, Arrays.asList(ParamKind.EVENT_DETAIL));
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackTap(String eventDetail, String s1) {
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.CLOSE, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL));
        loggingRepository.requestLogging(event);
    }

    @Override
    public void onSessionEnd() {
        // A null lookup result means no event is logged; otherwise the referrer is overwritten
        // with "high_point" before logging.
        EventDefinition event = AnalyticsEventRegistry.getScreenEvent(ScreenKey.SHOW_HIGH_POINT_USE);
        if(event==null) return;
        event.referrer = "high_point";
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackConversion(String eventDetail, String s1, String param) {
        // Builds the event from eventDetail and param alone; param carries the joined text when
        // called from trackTypedEvent or trackParamEvent.
        EventDefinition event = new EventDefinition(eventDetail, param, ParamKind.EVENT_DETAIL);
        loggingRepository.requestLogging(event);
    }

    @Override
    public void notifyUrlEvent(String eventDetail, String s1, String eventDetail2, URL url) {
        EventDefinition event = new EventDefinition(eventDetail, eventDetail2, url.toString(), ParamKind.EVENT_DETAIL, ParamKind.URL);
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackEventWithParams(String eventDetail, String s1, String eventDetail2, LinkedHashMap paramList) {
        // The joined params reach trackTransition as param2 and end up in the referrer of a device
        // event.
        String params = buildParams(eventDetail2, paramList);
        trackTransition(eventDetail, s1, params);
    }

    @Override
    public void trackPush(String eventDetail, String s1, String url) {
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.TAP, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL, ParamKind.URL));
        // The URL is passed as externalUrl and announced by ParamKind.URL in the parameter list.
        event.externalUrl = url;
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackDialog(String eventDetail, String s1) {
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.COMP, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL));
        loggingRepository.requestLogging(event);
    }

    @Override
    public void onFragmentResult(Fragment fragment, Analytics.EventDetailType origin) {
        EventDefinition event = AnalyticsEventRegistry.getEventForFragment(fragment);
        if(event==null) return;
        // The origin enum's toString becomes the referrer; origin must be non-null.
        event.referrer = origin.toString();
        loggingRepository.requestLogging(event);
    }

    @Override
    public void onCouponSelected(Fragment fragment, CouponBonusPointListItem item, boolean groupOnly) {
        // A null item logs nothing.
        if(item==null) return;
        EventDefinition event;
        // With groupOnly the first entry of getCouponBonusPointGroupLists supplies the group id,
        // so the item must have at least one group.
        if(groupOnly){
            event = new EventDefinition(ActionType.ACTION, EventType.SHOW, "P040202", null, null, item.partnerCode, item.campaignId, item.getCouponBonusPointGroupLists().get(0).groupId,Arrays.asList());
        }else{
            event = new EventDefinition(ActionType.ACTION, EventType.SHOW, "P040201", null, null, item.partnerCode, item.campaignId,null ,Arrays.asList());
        }
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackSubmit(String eventDetail, String s1) {
        // Logs a SHOW event with no parameter kinds; s1 is not part of the event.
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.SHOW, eventDetail,Arrays.asList());
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackPushOpen(String eventDetail, String s1, EventType type) {
        // Same shape as trackEvent but the caller chooses the EventType.
        EventDefinition event = new EventDefinition(ActionType.ACTION, type, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL));
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackLaunch(String url) {
        // Without a URL this logs a TAP labelled "moreCampaign" with no params; a non-null URL
        // changes the referrer to "campaign", stores the URL and replaces the params with just
        // ParamKind.URL.
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.TAP, "P021800", "moreCampaign", Arrays.asList());
        if(url!=null){
            event.referrer = "campaign";
            event.externalUrl = url;
            event.params = Arrays.asList(ParamKind.URL);
        }
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackTransition(String eventDetail, String param1, String param2) {
        // Requests user agent, OS version, advertising id and event detail; param2 is the
        // referrer, which is how joined params from trackEventWithParams reach the log.
        EventDefinition event = new EventDefinition(eventDetail, ParamKind.USER_AGENT, ParamKind.OS_VERSION, ParamKind.AD_ID, ParamKind.EVENT_DETAIL);
        event.referrer = param2;
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackWebEvent(String eventDetail, String s1) {
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.START, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL));
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackUrlRedirect(String eventDetail, String s1, URL s2) {
        // s2 must be non-null. The URL is logged with its query, unlike in notifyUrlOpened.
        EventDefinition event = new EventDefinition(eventDetail, null, s2.toString(), ParamKind.URL);
        loggingRepository.requestLogging(event);
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void trackAlert(String eventDetail) {
        // Uses ActionType.ERROR with SHOW and no parameter kinds.
        EventDefinition event = new EventDefinition(ActionType.ERROR, EventType.SHOW, eventDetail, Arrays.asList());
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackTypedEvent(String eventDetail, String s1, String eventDetail2, LinkedHashMap paramList) {
        // Same flattening as trackEventWithParams, but the joined text goes to trackConversion as
        // its param instead of a referrer.
        String params = buildParams(eventDetail2, paramList);
        trackConversion(eventDetail, s1, params);
    }

    @Override
    public void trackInfoDetail(String eventDetail, String s1, URL url) {
        EventDefinition event = new EventDefinition(ActionType.ACTION, EventType.TAP, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL, ParamKind.URL));
        // url must be non-null, since toString is called on it.
        event.externalUrl = url.toString();
        loggingRepository.requestLogging(event);
    }

    @Override
    public void openTransition(String eventDetail, String s1, EventType type, URL url) {
        EventDefinition event = new EventDefinition(ActionType.ACTION, type, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL,ParamKind.URL));
        event.externalUrl = url.toString();
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackParamEvent(String eventDetail, String s1, LinkedHashMap paramList) {
        // With an empty base the result is only the params plus the PID hash, e.g.
        // "A=x,hash_pid=ab"; when every value is blank the result is "" and the call falls back to
        // trackSubmit, a parameterless SHOW event.
        String params = buildParams("", paramList);
        if(AppUtils.isBlank(params)){
            this.trackSubmit(eventDetail,s1);
            return;
        }
        trackConversion(eventDetail,s1,params);
    }

    @Override
    public void trackNotice(String eventDetail) {
        // An API event with no parameter kinds; unlike trackError, no path is attached.
        EventDefinition event = new EventDefinition(ActionType.API, EventType.API, eventDetail, Arrays.asList());
        loggingRepository.requestLogging(event);
    }

    @Override
    public void trackState(String eventDetail, String s1) {
        // Uses ActionType.ERROR with TAP and the event detail parameter.
        EventDefinition event = new EventDefinition(ActionType.ERROR, EventType.TAP, eventDetail, s1, Arrays.asList(ParamKind.EVENT_DETAIL));
        loggingRepository.requestLogging(event);
    }
}
