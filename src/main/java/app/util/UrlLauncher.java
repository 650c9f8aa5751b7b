/*
 * Opens URLs in whatever app handles ACTION_VIEW, logging an analytics event first. Activity,
 * Context and Fragment entry points all build the same view Intent. Two exact research URLs get
 * "&user_change=true" appended the first time either is opened, tracked by one shared preference
 * flag. If no app can handle the Intent, the error is logged instead of thrown.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.Fragment;

/**
 * URL を表示する Intent を起動するクラス
 */
public abstract class UrlLauncher {

    /**
     * The Intent names no package or component, so the system chooses the handler; startActivity
     * throws ActivityNotFoundException when none exists.
     */
    private static Intent buildViewIntent(Uri url) {
        Intent branchIntent = new Intent();
        branchIntent.setAction(Intent.ACTION_VIEW);
        branchIntent.setData(url);
        return branchIntent;
    }

    // Analyticsのイベント送信後、リサーチURLの初回表示時はパラメータを付与してURLを開く
    public static void openUri(Uri uri, Activity activity) {
        String url = uri.toString();

        // Analytics always logs the URL as given, before any parameter is appended.
        AnalyticsLogger.getInstance().logEventWithUrl(uri.toString(),activity);

        // Only an exact string match counts, so the same page with its query in another order or
        // with extra parameters is opened unchanged.
        if ("https://www.research.example/?utm_source=member_app&utm_medium=tamaru&utm_campaign=research&inflow_source=member_app".equals(url)
                || "https://www.research.example/?utm_source=member_app&utm_medium=research&utm_campaign=research&inflow_source=member_app".equals(url)) {
            boolean firstResearchFlag = SharedPrefs.getBooleanPrefOrDefault(
                    activity, SharedPrefs.PrefKey.FIRST_RESEARCH_FLAG, true);
            // The flag defaults to true and is shared by both URLs. For example, opening the first
            // URL once clears it, and a later open of either URL adds no parameter. The flag is
            // cleared before startActivity, so it is used up even if no app handles the Intent.
            if (firstResearchFlag) {
                uri = Uri.parse(url + "&user_change=true");
                SharedPrefs.putBooleanPref(activity, SharedPrefs.PrefKey.FIRST_RESEARCH_FLAG, false);
            }
        }

        try {
            activity.startActivity(buildViewIntent(uri));
        } catch (ActivityNotFoundException e) {
            ErrorLogger.logException(e);
        }
    }

    public static void openUrl(final String url, final Activity activity) {
        if (url == null) { return; }
        Uri uri = Uri.parse(url);
        openUri(uri, activity);
    }

    /**
     * The Activity is found directly, or one level down through a ContextThemeWrapper. Any other
     * Context, such as an application context, opens nothing and logs nothing.
     */
    public static void openUrlFromContext(String url, Context context) {
        if (url == null) { return; }
        if (context instanceof Activity) {
            Uri uri = Uri.parse(url);
            openUri(uri, (Activity)context);
        }
        else if (context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper)context).getBaseContext() instanceof Activity) {
            Context activity = ((ContextThemeWrapper)context).getBaseContext();
            Uri uri = Uri.parse(url);
            openUri(uri, (Activity)activity);
        }
    }
    /**
     * Repeats the research-URL handling of openUri, but logs and starts the activity through the
     * Fragment, and uses the Fragment's context for the preference flag.
     */
    public static void openUrlFromFragment(final String url, Fragment fragment) {
        if (url == null) { return; }
        // Analyticsのイベント送信
        AnalyticsLogger.getInstance().logEventWithUrl(url,fragment);
        
        String url_plus = url;
        if ("https://www.research.example/?utm_source=member_app&utm_medium=tamaru&utm_campaign=research&inflow_source=member_app".equals(url)
                || "https://www.research.example/?utm_source=member_app&utm_medium=research&utm_campaign=research&inflow_source=member_app".equals(url)) {
            boolean firstResearchFlag = SharedPrefs.getBooleanPrefOrDefault(
                    fragment.getContext(), SharedPrefs.PrefKey.FIRST_RESEARCH_FLAG, true);
            if (firstResearchFlag) {
                url_plus=url + "&user_change=true";
                SharedPrefs.putBooleanPref(fragment.getContext(), SharedPrefs.PrefKey.FIRST_RESEARCH_FLAG, false);
            }
        }

        try {
            fragment.startActivity(buildViewIntent(Uri.parse(url_plus)));
        } catch (ActivityNotFoundException e) {
            ErrorLogger.logException(e);
        }
    }
}
