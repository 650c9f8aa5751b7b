/*
 * Collects static helpers for device and app facts, string hashing, Bundle conversion and a
 * persisted identifier. The User-Agent is process-wide state. loadUserAgent or loadUserAgentOnUi
 * fill it once, and getUserAgent reads it, returning a fixed SDK string until one of them has run.
 * Version, carrier-code and network-type lookups return an empty string instead of null when data
 * is missing.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkUtils {
    public static boolean isDebug() {
        return false;
    }

    private static String randomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * volatile lets the unsynchronized first null check see a value written by another thread
     * inside the lock.
     */
    private static volatile String userAgent;

    @RequiresApi
    @WorkerThread
    public static void loadUserAgent(Context context) {
        // Double-checked locking: the lock is taken only while no value exists, and the second
        // check stops two threads from both loading. Once set, the value is never replaced, not
        // even by the fallback.
        if (userAgent == null) {
            synchronized (SdkUtils.class) {
                if (userAgent == null) {
                    try {
                        // Any exception from the platform stores the fallback string, which then
                        // counts as loaded, so later calls do not retry.
                        userAgent = WebSettings.getDefaultUserAgent(context);
                    } catch (Exception e) {
                        userAgent = "LorlevikSDK.9.12.3";
                    }
                }
            }
        }
    }

    public static String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        } else {
            return "LorlevikSDK.9.12.3";
        }
    }

    public static String getAppVersion(Context context){
        PackageManager packageManager = context.getPackageManager();

        try{
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            String r = packageInfo.versionName;
            // A null versionName and an unknown package both yield an empty string.
            if (r == null){
                return "";
            }
            else {
                return r;
            }

        }catch(PackageManager.NameNotFoundException e){
            return "";
        }
    }

    @UiThread
    public static void loadUserAgentOnUi(Context context) {
        if (userAgent == null) {
            synchronized (SdkUtils.class) {
                if (userAgent == null) {
                    try {
                        // Creating a WebView is why this variant is marked for the UI thread. It
                        // shares the lock and the field with loadUserAgent, so whichever runs
                        // first sets the value.
                        userAgent = new WebView(context).getSettings().getUserAgentString();
                    } catch (Exception e) {
                        userAgent = "LorlevikSDK.9.12.3";
                    }
                }
            }
        }
    }

    public static String sha256(String original) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        // getBytes uses the platform default charset. The 32-byte digest becomes 64 lowercase hex
        // characters, two per byte, so byte 10 prints as 0a.
        digest.update(original.getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * {@link Map} to {@link Bundle}.
     *
     * @param map {@link Map} must have {@code List<String>} as value.
     * @return Bundle object, put all (string) key-values in passed map.
     */
    @NonNull
    public static Bundle toBundle(@NonNull Map<String, List<String>> map) {
        Bundle b = new Bundle();
        // Each list is copied into a new ArrayList, so later changes to the map's lists do not
        // reach the Bundle.
        map.forEach((key, values) -> putStringList(b, key, values));
        return b;
    }

    /**
     * {@link Bundle} to {@link Map}.
     *
     * @param bundle {@link Bundle} must have string array as values.
     * @return Map object, put all (string) key-values in passed Bundle.
     */
    @NonNull
    public static Map<String, List<String>> fromBundle(@NonNull Bundle bundle) {
        Map<String, List<String>> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Every key must hold a string ArrayList; each list is copied into a new one.
            map.put(key, new ArrayList<>(bundle.getStringArrayList(key)));
        }
        return map;
    }

    private SdkUtils() {
        /* do nothing */
    }

    private static void putStringList(Bundle bundle, String key, List values) {
        bundle.putStringArrayList(key, new ArrayList<>(values));
    }


    public static String getMobileCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager.getNetworkOperator();
        // The network operator string is the three-digit country code followed by the network
        // code: 12345 gives 123 here and 45 below. Fewer than three characters gives empty in both
        // methods, and exactly three gives 123 here but empty below.
        if (code.length() < 3) {
            return "";
        } else {
            return code.substring(0, 3);
        }
    }

    public static String getMobileNetworkCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager.getNetworkOperator();
        if (code.length() <= 3) {
            return "";
        } else {
            return code.substring(3);
        }
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Empty when there is no service, no active connected network, or no type name.
            if (networkInfo != null && networkInfo.isConnected()) {
                String typeName = networkInfo.getTypeName();
                if (typeName != null) {
                    return typeName;
                }
            }
        }
        return "";
    }

    public static String getSessionId(Context context) {
        // Later calls return the stored value. Only a call that finds no stored value generates a
        // random UUID, and apply writes it in the background.
        SharedPreferences preferences = context.getSharedPreferences("lorlevikSDK", Context.MODE_PRIVATE);
        String sppid = preferences.getString("sppid", null);
        if (sppid == null) {
            sppid = randomId();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sppid", sppid);
            editor.apply();
        }
        return sppid;
    }
}
