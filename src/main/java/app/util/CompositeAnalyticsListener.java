/*
 * Fans out every Analytics callback to each listener in the list it was built with, so callers can
 * report one event once and have it reach several analytics back ends. Each overridden method
 * loops over the list in order and forwards its arguments unchanged; no method filters, reorders
 * or catches anything, so an exception thrown by one listener skips all listeners after it. The
 * only extra logic is resolvePageCode, which maps a screen code to a page code without touching
 * the listeners. PushIntentRouter takes an instance of this class and calls trackPushOpen or
 * openTransition on it.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.common.ScreenTransition;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;

/**
 * 複数のリスナーへイベントを配信する複合リスナー。
 */
public class CompositeAnalyticsListener implements Analytics {
    /**
     * Listeners receive events in list order; the list reference passed to the constructor is kept
     * as is, so the caller's list is what gets iterated on every call.
     */
    private final List<Analytics> listeners;

    /**
     * The list must be non-null, because every forwarding method iterates it without a check; an
     * empty list makes every call a no-op.
     */
    public CompositeAnalyticsListener(List<Analytics> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void notifyUrlOpened(String s, String u, String n, URL url) {
        for(Analytics l: listeners)
            l.notifyUrlOpened(s,u,n,url);
    }

    @Override
    public void onFragmentAttached(Fragment f) {
        for(Analytics l: listeners)
            l.onFragmentAttached(f);
    }

    /**
     * Not part of the forwarded interface and does not use the listeners: the ScreenTransition.WEB
     * code gives "P030102", and any other value, including null, gives "P030101". TextUtils.equals
     * treats two nulls as equal, so a null screen only matches if the WEB code is also null.
     */
    public String resolvePageCode(String screen){
        if(TextUtils.equals(ScreenTransition.WEB.getCode(), screen))
            return "P030102";
        return "P030101";
    }

    @Override
    public void trackScreen(String s, String p) {
        for(Analytics l: listeners)
            l.trackScreen(s,p);
    }

    @Override
    public void trackEvent(String s, String eventName) {
        for(Analytics l: listeners)
            l.trackEvent(s,eventName);
    }

    @Override
    public void trackAction(String s, String a) {
        for(Analytics l: listeners)
            l.trackAction(s,a);
    }

    @Override
    public void trackError(String s, String p) {
        for(Analytics l: listeners)
            l.trackError(s,p);
    }

    @Override
    public void trackTap(String s, String p) {
        for(Analytics l: listeners)
            l.trackTap(s,p);
    }

    @Override
    public void onSessionEnd() {
        for(Analytics l: listeners)
            l.onSessionEnd();
    }

    @Override
    public void trackConversion(String s, String n, String i) {
        for(Analytics l: listeners)
            l.trackConversion(s,n,i);
    }

    @Override
    public void notifyUrlEvent(String sc, String u, String n, URL url) {
        for(Analytics l: listeners)
            l.notifyUrlEvent(sc,u,n,url);
    }

    /**
     * The same LinkedHashMap instance goes to every listener, so if one listener changes the map,
     * the listeners after it see the change.
     */
    @Override
    public void trackEventWithParams(String actionType, String pageCode, String detailCode, LinkedHashMap<String,String> params) {
        for(Analytics l: listeners)
            l.trackEventWithParams(actionType,pageCode,detailCode,params);
    }

    @Override
    public void trackPush(String u, String n, String i) {
        for(Analytics l: listeners)
            l.trackPush(u, n, i);
    }

    @Override
    public void trackDialog(String d, String a) {
        for(Analytics l: listeners)
            l.trackDialog(d, a);
    }

    @Override
    public void onFragmentResult(Fragment f, Analytics.EventDetailType detailType) {
        for(Analytics l: listeners)
            l.onFragmentResult(f, detailType);
    }

    @Override
    public void onCouponSelected(Fragment f, CouponBonusPointListItem coupon, boolean autoCheckFlag) {
        for(Analytics l: listeners)
            l.onCouponSelected(f, coupon, autoCheckFlag);
    }

    @Override
    public void trackSubmit(String u, String i) {
        for(Analytics l: listeners)
            l.trackSubmit(u, i);
    }

    /**
     * Called by PushIntentRouter for push targets other than the web and info-detail screens, with
     * the push event type already chosen there.
     */
    @Override
    public void trackPushOpen(String u, String n, AnalyticsEventRegistry.EventType i) {
        for(Analytics l: listeners)
            l.trackPushOpen(u, n, i);
    }

    @Override
    public void trackLaunch(String u) {
        for(Analytics l: listeners)
            l.trackLaunch(u);
    }

    @Override
    public void trackTransition(String d, String f, String t) {
        for(Analytics l: listeners)
            l.trackTransition(d, f, t);
    }

    @Override
    public void trackWebEvent(String u, String s) {
        for(Analytics l: listeners)
            l.trackWebEvent(u, s);
    }

    @Override
    public void trackUrlRedirect(String u, String p, URL l) {
        for(Analytics li: listeners)
            li.trackUrlRedirect(u, p, l);
    }

    /**
     * Each listener gets the same Activity reference; nothing here clears it, so the caller
     * controls when a listener stops holding it.
     */
    @Override
    public void setActivity(Activity a) {
        for(Analytics l: listeners)
            l.setActivity(a);
    }

    @Override
    public void trackAlert(String s) {
        for(Analytics l: listeners)
            l.trackAlert(s);
    }

    @Override
    public void trackTypedEvent(String actionType, String deviceId, String pageCode, LinkedHashMap<String,String> params) {
        for(Analytics l: listeners)
            l.trackTypedEvent(actionType, deviceId, pageCode, params);
    }

    @Override
    public void trackInfoDetail(String s, String pageCode, URL url) {
        for(Analytics l: listeners)
            l.trackInfoDetail(s, pageCode, url);
    }

    /**
     * Called by PushIntentRouter for web and info-detail push targets, after it has parsed the URL
     * and picked the page code.
     */
    @Override
    public void openTransition(String targetScreen, String pushType, AnalyticsEventRegistry.EventType eventType, URL url){
        for(Analytics l: listeners)
            l.openTransition(targetScreen, pushType, eventType, url);
    }

    @Override
    public void trackParamEvent(String s, String pageCode, LinkedHashMap<String,String> params) {
        for(Analytics l: listeners)
            l.trackParamEvent(s, pageCode, params);
    }

    @Override
    public void trackNotice(String s) {
        for(Analytics l: listeners)
            l.trackNotice(s);
    }

    @Override
    public void trackState(String deviceId, String pageCode) {
        for(Analytics l: listeners)
            l.trackState(deviceId, pageCode);
    }
}
