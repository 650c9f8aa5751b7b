/*
 * Picks the package of an installed browser that can host Custom Tabs, or returns null when none
 * can. findCustomTabsPackage asks the PackageManager for the default handler of an http VIEW
 * intent and for every handler of it. It keeps the handlers whose package also exposes the Custom
 * Tabs connection service. It returns the default handler when that handler is among them;
 * otherwise it returns the first match. hasWebDataFilter can force the first match to win instead,
 * and errors inside it go to ErrorLogger.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsService;

import java.util.ArrayList;
import java.util.List;

public abstract class BrowserPackageResolver {

    public static String findCustomTabsPackage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Get default VIEW intent handler that can view a web url.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        // MATCH_DEFAULT_ONLY resolves the default handler; when nothing resolves the result is
        // null and the default name stays null.
        ResolveInfo defaultViewHandlerInfo = packageManager.resolveActivity(activityIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String defaultViewHandlerPackageName = null;
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
        }
        // Get all apps that can handle VIEW intents.
        List<ResolveInfo> resolvedActivityList = packageManager.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL);
        List<String> packagesSupportingCustomTabs = new ArrayList<>();
        // MATCH_ALL lists handlers without requiring the DEFAULT category, and the order of this
        // list decides which package wins when the default is passed over.
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            // A package qualifies only if it declares a service for ACTION_CUSTOM_TABS_CONNECTION;
            // a package with several matching activities is added once per activity.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }
        // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
        // and service calls.
        if (packagesSupportingCustomTabs.isEmpty()) {
            // Example: handlers [a, b], where only b has the service, give b whether the default
            // is a or b; if the default were b and a also qualified, b would still win unless
            // hasWebDataFilter returns true.
            return null;
        } else if (TextUtils.isEmpty(defaultViewHandlerPackageName)
                || hasWebDataFilter(context, activityIntent)
                || !packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
            // デフォルトブラウザが存在しなかったとき or デフォルトがCustom Tabsに対応していなかったとき
            // サポートしているブラウザで先頭にある一番優先順位のブラウザを選択する.
            return packagesSupportingCustomTabs.get(0);
        } else {
            // デフォルトブラウザがCustom Tabsに対応している場合
            return defaultViewHandlerPackageName;
        }
    }

    // 特定のURLを処理するデータフィルタを持つActivityがあるかどうか
    private static boolean hasWebDataFilter(Context context, Intent intent) {
        // Returns true at the first resolved activity whose filter has at least one data authority
        // and at least one data path. Entries without a filter, without either of those, or
        // without activity info are skipped.
        try {
            // GET_RESOLVED_FILTER is what fills ResolveInfo.filter, which the loop inspects.
            List<ResolveInfo> infoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (infoList.size() == 0) {
                return false;
            }
            for (ResolveInfo info : infoList) {
                IntentFilter filter = info.filter;

                if (filter == null) {
                    continue;
                }

                if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
                    continue;
                }

                if (info.activityInfo == null) {
                    continue;
                }

                return true;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from the query or the filter is logged and treated as no match,
            // so the caller goes on to its other checks.
            ErrorLogger.logException(e);
        }
        return false;
    }
}
