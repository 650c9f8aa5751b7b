/*
 * Provides stateless static helpers that the rest of the app calls directly: null-tolerant string
 * and list checks, card-number and postal-code grouping, Japan-time and HTTP date parsing, and
 * numeric dotted-version comparison. It also covers host-and-path URL list checks that merge fixed
 * domain arrays with lists from settings, and the SHA-256 hashed PID. Further helpers handle
 * main-thread dispatch, density conversion and SDK starts. The only shared state is a Handler on
 * the main looper. appendHashPid and removeHashPidParam work as a pair around the same query key.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.applovin.sdk.AppLovinSdk;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import analytics.PpsdkEventLogger;
import app.api.CacheExpiry;
import app.api.HashUtils;
import app.login.DomainLists;
import app.login.LaunchSource;
import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.zenrador.myponta.data.entity.settingjson.UrlListSetting;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * App-wide static helpers: strings, lists, dates, versions, card-number formatting, URL lists,
 * the hashed PID, the main thread, screen metrics and SDK starts.
 */
public final class AppUtils {

    /**
     * Built once at class load on the main looper, so runOnMainThread can post to it from any
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The query key shared by appendHashPid and removeHashPidParam, so adding and stripping always
     * agree.
     */
    private static final String HASH_PID_PARAM = "hash_pid";

    /** Default-preferences flag that lets screens skip FLAG_SECURE (off unless set). */
    private static final String PREF_ALLOW_SCREENSHOT = "allow_screenshot";

    private AppUtils() {
    }

    // ---- strings and lists ----

    /** Null, or a value whose text is empty or only white space. */
    public static Boolean isBlank(Object value) {
        // Works on any object through toString. trim removes only characters up to U+0020, so a
        // value made only of ideographic spaces (U+3000) is not blank.
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isListEmpty(Collection<?> list) {
        // Null and empty are treated alike, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    public static Spanned fromHtml(String html) {
        // A null html becomes an empty string, giving an empty Spanned instead of passing null to
        // HtmlCompat.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static void copyToClipboard(Context context, String text) {
        // A missing clipboard service makes this a silent no-op.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The copied text also serves as the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }

    // ---- card numbers and codes ----

    /** Groups of four from the left, e.g. 15 digits give "1234 5678 9012 345". */
    private static String groupBy4(String number, String separator) {
        // Blank input gives null, not an empty string, so every formatter built on this can return
        // null.
        if (isBlank(number)) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i += 4) {
            if (i > 0) sb.append(separator);
            // The min clamps the last group, so a length not divisible by four leaves a short
            // tail. For example, "1234567890" gives "1234 5678 90".
            sb.append(number, i, Math.min(i + 4, number.length()));
        }
        return sb.toString();
    }

    public static String formatCardSpaced(String pid) {
        return groupBy4(pid, " ");
    }

    public static String formatCardWideSpaced(String pid) {
        return groupBy4(pid, "  ");
    }

    public static String formatCardIdeographicSpaced(String pid) {
        // The separator is the full-width ideographic space U+3000.
        return groupBy4(pid, "\u3000");
    }

    public static String formatCardHyphenated(String pid) {
        return groupBy4(pid, "-");
    }

    /** Three characters, separator, the rest, like a postal code ("123-4567"). */
    private static String splitAfter3(String code, String separator) {
        if (isBlank(code)) return null;
        // A code of three characters or fewer has nothing to split and comes back unchanged, e.g.
        // "123".
        if (code.length() <= 3) return code;
        return code.substring(0, 3) + separator + code.substring(3);
    }

    public static String formatPostalCodeSpaced(String code) {
        return splitAfter3(code, " ");
    }

    public static String formatPostalCodeHyphenated(String code) {
        return splitAfter3(code, "-");
    }

    // ---- dates and versions ----

    public static Date now() {
        return new Date();
    }

    /** Parses in Japan time; null when the text is blank or does not fit the pattern. */
    public static Date parseJapanDate(String text, String pattern) {
        if (isBlank(text)) return null;
        // A new SimpleDateFormat per call, since that class is not thread-safe and none is shared.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.JAPAN);
        // The zone is fixed, so the same text yields the same instant whatever the device zone.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // Strict mode rejects out-of-range fields such as month 13 instead of rolling them over.
        // That failure reaches the catch and returns null.
        format.setLenient(false);
        try {
            // parse(String) needs only a leading match, so extra characters after a complete date
            // are ignored rather than rejected.
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** An HTTP date such as "Sun, 06 Nov 1994 08:49:37 GMT"; a blank or unparseable text throws ParseException. */
    public static Date parseRfc1123Date(String text) throws ParseException {
        // Blank input becomes a ParseException at offset 0, so callers handle a single failure
        // type.
        if (isBlank(text)) throw new ParseException("no date", 0);
        // Locale.US keeps the English day and month names matching regardless of device language.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.parse(text);
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    private static int compareVersions(String a, String b) {
        // split drops trailing empty strings, so "1.2." splits into two parts and compares equal
        // to "1.2".
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        // Runs to the longer length, so "1" and "1.0" compare equal. The first differing part
        // decides: "1.10" against "1.9" compares 10 with 9, so 1.10 is newer.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseVersionPart(pa[i]) : 0;
            int vb = i < pb.length ? parseVersionPart(pb[i]) : 0;
            if (va != vb) return Integer.compare(va, vb);
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        // Keeps only the leading digits: "3rc1" gives 3 and "rc1" gives nothing, hence 0. A digit
        // run too long for an int makes parseInt throw NumberFormatException.
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** True when version is older than other. */
    public static boolean isVersionLessThan(String version, String other) {
        // A blank on either side gives false, so both the less-than and greater-than checks say
        // false for a missing version.
        if (isBlank(version) || isBlank(other)) return false;
        return compareVersions(version, other) < 0;
    }

    /** True when version is newer than other. */
    public static boolean isVersionGreaterThan(String version, String other) {
        if (isBlank(version) || isBlank(other)) return false;
        return compareVersions(version, other) > 0;
    }

    // ---- URLs ----

    /** True when url starts with one of the prefixes (entries are host or host-plus-path). */
    public static boolean startsWithAny(String[] prefixes, String url) {
        // A null array or URL is a non-match. Blank entries are skipped because an empty prefix
        // would match every URL.
        if (prefixes == null || url == null) return false;
        for (String prefix : prefixes) {
            if (!isBlank(prefix) && url.startsWith(prefix)) return true;
        }
        return false;
    }

    public static String[] mergeUrlLists(String[] base, List<String> extra) {
        // base must be non-null. Copying it into an ArrayList lets extra be appended without
        // changing the base array.
        List<String> merged = new ArrayList<>(Arrays.asList(base));
        if (extra != null) merged.addAll(extra);
        return merged.toArray(new String[0]);
    }

    /**
     * Whether the URI (host plus path) is on the URL list for the login state: after login the
     * allowed domains plus the setting's after-white-list, before login the trusted domains plus
     * its before-white-list.
     */
    public static boolean isUrlInWhiteList(Uri uri, boolean loggedIn, UrlListSetting setting) {
        if (uri == null || uri.getHost() == null) return false;
        // A null path adds nothing, so entries are matched against text such as "host/path".
        String hostAndPath = uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
        // A null setting leaves only the fixed domain array for the login state.
        List<String> extra = setting == null ? null
                : (loggedIn ? setting.getAfterWhiteList() : setting.getBeforeWhiteList());
        String[] base = loggedIn ? DomainLists.allowedDomains : DomainLists.trustedDomains;
        return startsWithAnyWholeHost(mergeUrlLists(base, extra), uri.getHost(), hostAndPath);
    }

    /** Like startsWithAny, but a matching entry must cover the whole host, not just its start. */
    public static boolean startsWithAnyWholeHost(String[] prefixes, String host, String hostAndPath) {
        for (String prefix : prefixes) {
            // An entry must be at least as long as the host and be a prefix of host plus path, so
            // it covers the whole host. For host "shop.a.b", the entry "shop.a" is rejected even
            // though it is a prefix, while "shop.a.b/x" can match a path under /x. Unlike
            // startsWithAny, null arguments are not checked here.
            if (!isBlank(prefix) && prefix.length() >= host.length() && hostAndPath.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUriOutsideWhiteList(Uri uri, boolean loggedIn, UrlListSetting setting) {
        return !isUrlInWhiteList(uri, loggedIn, setting);
    }

    /** A URL off the list is shown inside the app. */
    public static boolean isInAppUrl(Uri uri, boolean loggedIn, UrlListSetting setting) {
        // Computes the same value as isUriOutsideWhiteList, so changing the list rules changes
        // both.
        return !isUrlInWhiteList(uri, loggedIn, setting);
    }

    /** The stamp card site: its host starts with "stamp.". */
    public static boolean isPontaStampUrl(String url) {
        if (isBlank(url)) return false;
        // Only the host is tested, so "stamp." in a path does not count. A URL without a scheme
        // parses with a null host and gives false.
        String host = Uri.parse(url).getHost();
        return host != null && host.startsWith("stamp.");
    }

    /** The launch source named by the query parameter; null when the parameter is absent. */
    public static LaunchSource parseQueryParameter(Uri uri, String name) {
        // getQueryParameter throws on an opaque URI such as one with a "mailto:" scheme, hence the
        // check. A present value is handed to LaunchSource.fromValue and its result returned as
        // is.
        String value = uri == null || uri.isOpaque() ? null : uri.getQueryParameter(name);
        return value == null ? null : LaunchSource.fromValue(value);
    }

    /** The URL with hash_pid appended; null when no hashed PID can be made. */
    public static String appendHashPid(String url, UserRepository userRepository) {
        String hashedPid = hashedPid(userRepository);
        // Returns null rather than the bare URL when no hash exists, so callers can tell the
        // parameter was not added.
        if (url == null || hashedPid == null) return null;
        // appendQueryParameter encodes the value and adds ? or & as needed, keeping any existing
        // query.
        return Uri.parse(url).buildUpon().appendQueryParameter(HASH_PID_PARAM, hashedPid).build().toString();
    }

    /** The URL without its hash_pid query parameter, so logs never carry it. */
    public static String removeHashPidParam(String url) {
        // Skips the regex work when no key=value text is present.
        if (isBlank(url) || !url.contains(HASH_PID_PARAM + "=")) return url;
        // The first pass removes key=value and one following &, keeping the leading ? or &. So
        // "p?hash_pid=v&a=1" becomes "p?a=1", and "p?a=1&hash_pid=v" becomes "p?a=1&". The second
        // pass then drops a ? or & left just before # or the end, giving "p?a=1"; "p?hash_pid=v"
        // ends as "p".
        return url.replaceAll("([?&])" + HASH_PID_PARAM + "=[^&#]*&?", "$1").replaceAll("[?&](#|$)", "$1");
    }

    // ---- member ----

    /** SHA-256 of the PID; null when the PID is invalid or hashing is unavailable. */
    public static String hashedPid(UserRepository userRepository) {
        String pid = userRepository.getPID();
        // The PID is validated first, so no hash is ever made of an absent or malformed PID.
        if (!UserRepository.isValidPid(pid)) return null;
        try {
            return HashUtils.sha256Hex(pid);
        } catch (NoSuchAlgorithmException e) {
            // The failure is logged and mapped to null, the same result callers get for an invalid
            // PID.
            ErrorLogger.logException(e);
            return null;
        }
    }

    /** The member type is asked for again once its cached value has expired. */
    public static boolean shouldFetchMemberType(Context context, UserRepository userRepository) {
        // The answer depends only on the expiry of the GET_PROFILE_WITH_MEMBERTYPE cache entry.
        return CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE_WITH_MEMBERTYPE);
    }

    /**
     * Whether a push with this user-class filter is for the current user. A blank filter is for
     * everyone; otherwise the filter names classes (RID, auID, OLBID, OLAID), comma-separated.
     */
    public static boolean isPidMissingForUrl(String userClassFilter, boolean isRidOrAuLoggedIn,
            boolean isOlbLoggedIn, boolean isOlbPidValid, boolean isOlaLoggedIn) {
        // A blank filter returns true at once. Otherwise the first class matching the login state
        // wins: "RID, OLAID" with only an OLA login returns true at OLAID.
        if (isBlank(userClassFilter)) return true;
        for (String userClass : userClassFilter.split(",")) {
            // Entries are trimmed and compared ignoring case, so " auid" matches auID.
            String c = userClass.trim();
            if ((c.equalsIgnoreCase("RID") || c.equalsIgnoreCase("auID")) && isRidOrAuLoggedIn) return true;
            // OLBID needs both the login and a valid PID; the login alone is not enough.
            if (c.equalsIgnoreCase("OLBID") && isOlbLoggedIn && isOlbPidValid) return true;
            if (c.equalsIgnoreCase("OLAID") && isOlaLoggedIn) return true;
        }
        return false;
    }

    // ---- device, threads, screens ----

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns. From any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(float px, Context context) {
        // The inverse of dpToPx, also rounded: 26 px at density 2.625 is about 9.9, giving 10.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidthPx(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * The first layout on a screen at least minHeightDp tall whose height-to-width ratio is at
     * least minAspect, the second (compact) one otherwise.
     */
    public static int pickLayoutByScreen(Activity activity, Resources resources, int layout,
            int compactLayout, int minHeightDp, float minAspect) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float heightDp = metrics.heightPixels / metrics.density;
        // A zero width gives aspect 0 instead of dividing by zero, so the compact layout is chosen
        // unless minAspect is 0 or less.
        float aspect = metrics.widthPixels == 0 ? 0 : (float) metrics.heightPixels / metrics.widthPixels;
        // Both tests must pass. With minHeightDp 640 and minAspect 1.9, a 2400x1080 px screen at
        // density 2.625 is about 914 dp tall with aspect 2.22, so it gets layout. A 1920x1080
        // screen at density 3 is 640 dp with aspect 1.78, so it gets compactLayout.
        return heightDp >= minHeightDp && aspect >= minAspect ? layout : compactLayout;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** True when screenshots are allowed (FLAG_SECURE is then skipped); off by default. */
    public static boolean initPreferenceManager(Context context) {
        // A null context returns false, the same as an unset preference.
        return context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_ALLOW_SCREENSHOT, false);
    }

    public static void dismissDialogs(List<Fragment> fragments) {
        // A null or empty list is a no-op.
        if (isListEmpty(fragments)) return;
        for (Fragment fragment : fragments) {
            // Non-dialog fragments are skipped. dismissAllowingStateLoss avoids the exception a
            // plain dismiss throws after the activity's state is saved.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    // ---- SDKs ----

    /** Starts the AppLovin MAX SDK once, then runs the action on the main thread. */
    public static void initAppLovinThen(Context context, Runnable action) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        // Once the SDK is started it is not set up again, but the action still runs on the main
        // thread.
        if (sdk.isInitialized()) {
            runOnMainThread(action);
            return;
        }
        // The mediation provider is set before initializeSdk, so the start uses it.
        sdk.setMediationProvider("max");
        // The completion callback goes through runOnMainThread, so the action runs on the main
        // thread whichever thread reports completion.
        sdk.initializeSdk(configuration -> runOnMainThread(action));
    }

    /** Starts the marketing SDK's services; the result code "0" is success. */
    public static void startPpsdkService(Activity activity, PpsdkEventLogger logger) {
        // The call event is logged before the start, so logs show the attempt even if no callback
        // follows.
        logger.logCallEvent(PpsdkEventLogger.PpsdkEvent.SERVICE_START);
        PPSDKManager.sharedManager(activity).serviceStart(activity, null, (errorCode, errorMessage) -> {
            // Comparing from the literal side makes a null code count as failure; it is logged
            // with its null code.
            if ("0".equals(errorCode)) {
                logger.logSuccessEvent(PpsdkEventLogger.PpsdkEvent.SERVICE_START);
            } else {
                logger.logStatusEvent(PpsdkEventLogger.PpsdkEvent.SERVICE_START, errorCode);
            }
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
    }
}
