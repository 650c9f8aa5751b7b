/*
 * Gathers device and app facts for logging and requests. Two getters read string meta-data from
 * the app's manifest entry through readMetaData. buildUserAgent assembles an identity string from
 * Build fields with fixed fallbacks, resolveServerEnv picks a map value with a fallback key, and
 * isX86 scans the supported ABIs. Every public method except isNotEmpty brackets its work with
 * Logger.logEntry and logEnd.
 */
package app.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Map;

public abstract class DeviceInfo {
    public static String getLinkPrefix(Context context) {
        Logger.logEntry("");
        // Returns the stored value, "" when the key is absent, or null when the package lookup
        // fails.
        String linkPrefix = readMetaData(context, "LOLa_aLinkPrefix", "");
        Logger.logEnd(linkPrefix);
        return linkPrefix;
    }

    /**
     * Asks the PackageManager for this app's own ApplicationInfo with GET_META_DATA. API level 33
     * takes the ApplicationInfoFlags overload and every other level takes the int-flag overload. A
     * NameNotFoundException is logged and becomes null rather than the default, so callers can
     * receive null, the default, or the stored string.
     */
    private static String readMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo appInfo;
            if(Build.VERSION.SDK_INT == 33) {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA));
            } else {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }

            return appInfo.metaData.getString(key, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logWarning(e.getMessage());
            Logger.logError(e);
            return null;
        }
    }

    public static String getEnvironment(Context context) {
        Logger.logEntry("");
        String environment = readMetaData(context, "LOLa_aEnv", "");
        Logger.logEnd(environment);
        return environment;
    }

    public static String buildUserAgent(String suffix) {
        Logger.logEntry("");
        String model;
        // Model falls back to the product name and then to a fixed label, so that slot is never
        // empty.
        if (isNotEmpty(Build.MODEL)) {
            model = Build.MODEL;
        } else if (isNotEmpty(Build.PRODUCT)) {
            model = Build.PRODUCT;
        } else {
            model = "ISSeries";
        }

        String osVersion;
        if (isNotEmpty(Build.VERSION.RELEASE)) {
            osVersion = Build.VERSION.RELEASE;
        } else {
            osVersion = "Android";
        }

        // For example, model "M1", release "14" and suffix "app" end in "v05.00.01a-Android; M1;
        // 14; app )". The suffix is inserted as given, so a null suffix shows up as the text
        // "null".
        String userAgent = "LOLa-KDDI ( v05.00.01a-Android; " + model + "; " + osVersion + "; " + suffix + " )";
        Logger.logEnd(userAgent);
        return userAgent;
    }

    /**
     * Looks up key first and, when its value is null, the "release" entry. A null result is still
     * possible; it is only warned about, not replaced.
     */
    public static Object resolveServerEnv(Map map, String key) {
        Logger.logEntry("");
        Object value = map.get(key);
        if (value == null) {
            value = map.get("release");
        }

        if (value == null) {
            Logger.logWarning("map does't have key:SERVER_ENV_RELEASE");
        }

        Logger.logEnd("");
        return value;
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() != 0;
    }

    /**
     * Returns true when any supported ABI name begins with "x86", which covers both "x86" and
     * "x86_64"; the loop stops at the first match.
     */
    public static boolean isX86() {
        Logger.logEntry("");
        String[] abis = Build.SUPPORTED_ABIS;
        int count = abis.length;
        boolean found = false;

        for(int i = 0; i < count; ++i) {
            if (abis[i].startsWith("x86")) {
                found = true;
                break;
            }
        }

        if (found) {
            Logger.logEnd(">= LOLLIPOP true");
            return true;
        } else {
            Logger.logEnd(">= LOLLIPOP false");
            return false;
        }
    }
}
