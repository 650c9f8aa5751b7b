/*
 * Checks whether Chrome is installed, enabled and offers the Custom Tabs service, and opens a URL
 * in a Chrome Custom Tab. A single eagerly created instance is reached through getInstance. It
 * holds no state, so its methods can be called in any order. lunchCustomTabs pins the intent to
 * Chrome's package, so callers check canChromeUseForCustomTabs or isChromeEnabled first.
 */
package com.lanretix.android.ast.client.login.oidc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;

import com.lanretix.android.ast.client.Util;

import java.util.List;

/**
 * OIDC接続用のChrome Custom Tabsのヘルパークラス。
 */
public class OidcCustomTabsHelper {

    // ChromeのパッケージID。
    private static final String CHROME_PACKAGE = "com.android.chrome";
    // Chrome Custom Tabs接続用のサービスアクション。
    private final static String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    /**
     * Created when the class loads; the private constructor makes this the only instance.
     */
    private static OidcCustomTabsHelper mInstance = new OidcCustomTabsHelper();

    public static OidcCustomTabsHelper getInstance() {
        return mInstance;
    }

    /**
     * コンストラクタ。
     */
    private OidcCustomTabsHelper() {
    }

    /**
     * ChromeがCustomTabsを利用可能かを判定する。
     *
     * ① httpsのURLを開けるアプリの中にChromeがあるかを判定する。
     * ＆②ある場合はCustomTabs対応かを判定し、対応していればtrueを返却する。
     *
     * @param context  コンテキスト
     * @return ChromeがCustomTabsに対応しているかどうか
     */
    public boolean canChromeUseForCustomTabs(Context context) {
        // A bare https URI is enough for the package manager to list the activities that handle
        // https links, which is how browsers are found.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://"));
        PackageManager pm = context.getPackageManager();
        int pmFlags;
        // MATCH_ALL is available from API 23 and also lists handlers outside the default category;
        // older versions fall back to default-only matches, which can return fewer entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pmFlags = PackageManager.MATCH_ALL;
        } else {
            pmFlags = PackageManager.MATCH_DEFAULT_ONLY;
        }

        // ①httpsのURLを開けるアプリの一覧を取得する。
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, pmFlags);

        for (ResolveInfo info : resolvedActivityList) {
            // Only an exact match on Chrome's package counts; other browsers in the list are
            // skipped even if they support Custom Tabs.
            if (info.activityInfo.packageName.equals(CHROME_PACKAGE)) {
                // ②ある場合はCustomTabs対応かを判定し、対応していればtrueを返却する。
                Intent serviceIntent = new Intent();
                serviceIntent.setAction(ACTION_CUSTOM_TABS_CONNECTION);
                serviceIntent.setPackage(CHROME_PACKAGE);

                // resolveService returns null when Chrome declares no service for the Custom Tabs
                // connection action, so a non-null result is taken as support.
                final ResolveInfo serviceInfo = pm.resolveService(serviceIntent, 0);
                if (serviceInfo != null) {
                    return true;
                }
            }
        }
        // Reached when the list is empty, Chrome is not among the handlers, or Chrome has no such
        // service.
        return false;
    }

    /**
     * Chromeが有効か
     * @param context コンテキスト
     * @return Chromeが有効であればtrue
     */
    public boolean isChromeEnabled(Context context){
        // A fresh one-element array is passed and not read afterwards; only the boolean result is
        // returned.
        return  Util.isAppEnabledAndGetName(context, CHROME_PACKAGE, new String[1]);
    }

    /**
     * OIDC認証URLでChromeCustomTabsを起動する。
     *
     * @param url 表示するURL
     * @param activity 起動元のActivity
     */
    public void lunchCustomTabs(String url, Activity activity) {
        // Chrome Custom Tabsを起動する。
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent =  builder.build();
        // Setting the package forces the tab to open in Chrome rather than the default browser;
        // launchUrl starts the activity, so Chrome must be present and enabled.
        customTabsIntent.intent.setPackage(CHROME_PACKAGE);
        // The URL string is parsed as given, with no check here; an empty or malformed value still
        // reaches launchUrl.
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }

}
