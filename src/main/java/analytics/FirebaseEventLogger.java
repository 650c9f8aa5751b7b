/*
 * Implements EventSink on top of FirebaseAnalytics as a process-wide singleton. Each event first
 * passes through truncateStrings, which cuts every String parameter to 100 characters. Each setter
 * builds a one-key Bundle and hands it to setDefaultEventParameters, so the value is attached to
 * events logged afterwards and the other default keys are left in place. Every setter also writes
 * a debug line with the value it received.
 */
package analytics;

import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.DebugLog;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;

public class FirebaseEventLogger implements EventSink {
    private static FirebaseEventLogger instance;
    private final FirebaseAnalytics firebaseAnalytics;

    private FirebaseEventLogger(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The context is used only on the first call. Later calls return the same instance, whatever
     * context they pass.
     */
    public static FirebaseEventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseEventLogger(context);
        }
        return instance;
    }

    /**
     * Keeps the first 100 characters, so a 130-character value is cut to 100. Shorter strings are
     * returned unchanged.
     */
    private String truncate(String str) {
        if (str.length() > 100) {
            return str.substring(0, 100);
        }
        return str;
    }

    /**
     * Edits the given Bundle in place and returns it. Null values and non-String values such as
     * longs fail the instanceof check and are left alone.
     */
    private Bundle truncateStrings(Bundle params) {
        if (params == null) {
            return null;
        }

        params.keySet().forEach(key -> {
            Object value = params.get(key);
            if (value instanceof String) {
                params.putString(key, truncate((String) value));
            }
        });

        return params;
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        this.firebaseAnalytics.logEvent(eventName, truncateStrings(params));
    }

    @Override
    public void setResearchType(PontaResearchSurveyResponse.ResearchMemberStatus researchMemberStatus) {
        DebugLog.log(getClass().getSimpleName(), "setResearchType researchMemberStatus=" + researchMemberStatus);
        Bundle params = new Bundle();
        // A null status puts a null value, which setDefaultEventParameters treats as clearing
        // research_type. Otherwise the status's integer form is sent as text.
        if (researchMemberStatus == null) {
            params.putString("research_type", null);
        } else {
            params.putString("research_type", String.valueOf(researchMemberStatus.getInt()));
        }
        this.firebaseAnalytics.setDefaultEventParameters(params);
    }

    @Override
    public void setPoints(String str) {
        DebugLog.log(getClass().getSimpleName(), "setPoints points=" + str);
        Bundle params = new Bundle();
        // A numeric string is stored as a long, so "1200" becomes 1200L. Null or non-numeric text
        // such as "1,200" clears points instead.
        if (str == null) {
            params.putString("points", null);
        } else {
            try {
                params.putLong("points", Long.parseLong(str));
            } catch (NumberFormatException e) {
                params.putString("points", null);
            }
        }
        this.firebaseAnalytics.setDefaultEventParameters(params);
    }

    @Override
    public void setMemberType(String str) {
        DebugLog.log(getClass().getSimpleName(), "setMemberType memberType=" + str);
        Bundle params = new Bundle();
        // Null or blank member types are reported as "99".
        Boolean isBlank = AppUtils.isBlank(str);
        params.putString("member_type", isBlank ? "99" : str);
        this.firebaseAnalytics.setDefaultEventParameters(params);
    }

    @Override
    public void setAuthType(String loginStatusName) {
        DebugLog.log(getClass().getSimpleName(), "setAuthType loginStatusName=" + loginStatusName);
        Bundle params = new Bundle();
        // auth_type is the label of the LoginStatus looked up by the given name, not the raw name.
        params.putString("auth_type", LoginHelper.LoginStatus.fromName(loginStatusName).getLabel());
        this.firebaseAnalytics.setDefaultEventParameters(params);
    }

    public void setLocationPermission(boolean permission) {
        DebugLog.log(getClass().getSimpleName(), "setLocationPermission permission=" + permission);
        Bundle params = new Bundle();
        // The boolean is sent as the text "true" or "false". The same holds for the other two
        // permission setters.
        params.putString("location_permission", String.valueOf(permission));
        this.firebaseAnalytics.setDefaultEventParameters(params);
    }

    public void setMaidPermission(boolean permission) {
        DebugLog.log(getClass().getSimpleName(), "setMaidPermission permission=" + permission);
        Bundle params = new Bundle();
        params.putString("maid_permission", String.valueOf(permission));
        this.firebaseAnalytics.setDefaultEventParameters(params);
    }

    public void setPushPermission(boolean permission) {
        DebugLog.log(getClass().getSimpleName(), "setPushPermission permission=" + permission);
        Bundle params = new Bundle();
        params.putString("push_permission", String.valueOf(permission));
        this.firebaseAnalytics.setDefaultEventParameters(params);
    }
}
