/*
 * Drives the app's ad flows under Robolectric against one StubServer that every test in the class
 * shares. Each test opens the drawer host through MenuHost, moves to a screen, and taps a view or
 * calls the page bridge. It then checks the stub's recorded requests, its stored state, or the
 * popups, dialogs and logs the ads leave behind. The server starts once before all tests and stops
 * after them, so state a test changes (stamps, Koruli contents, placements) carries into later
 * tests unless a finally block restores it. Ad objects are reached by reflection through
 * AppStart.field, so the tests depend on the private field names they pass.
 */
package jp.zenrador.myponta.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import java.util.List;

import app.util.ArutanaHelper;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.DailyMovieFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.PlayWebViewFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import stubserver.StubServer;

/**
 * The ads a full member sees: the daily movie's rewarded video and stamp, the Arutana ads of the partner list and of
 * the daily movie's last stamp, and the Adfurikun ads the play page asks for through its script bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {

    /**
     * Shared by all tests: startServer sets it and stopServer stops it, so each test sees whatever
     * state earlier tests left on it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MenuHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static int stamps() {
        // Returns the highest element 0 across all stored stamp arrays, so with several entries it
        // reports the largest count; with no entries, orElse gives 0.
        return server.getState().movieStamps.values().stream().mapToInt(s -> s[0]).max().orElse(0);
    }

    @Test
    public void dailyMoviePlaysARewardedVideoAndAddsItsStampOncePerDay() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        // as HomeFragment.moveToDailyMovie hands the screen to the host
        host.onReplaceFragment(DailyMovieFragment.newInstance(), true);
        // The idle lets the fragment load before shown looks it up; the assertNotNull below prints
        // the host's fragment list as its message if the lookup gives null.
        MenuHost.idle(3_000);
        DailyMovieFragment movie = MenuHost.shown(host, DailyMovieFragment.class);
        assertNotNull(MenuHost.fragments(host), movie);
        // Read before the tap so the check below is relative to whatever count earlier tests left
        // on the shared server.
        int before = stamps();

        View watch = AppStart.waitFor(() -> AppStart.label(List.of(movie.requireView()), "Watch a movie"));
        MenuHost.tap(watch);
        // Blocks until the stub has recorded the stamp call, then idles so the response reaches
        // the screen before the count is read.
        MenuHost.awaitRequest(server, "api/addstamp");
        MenuHost.idle(1_000);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("api/addstamp")));
        assertEquals(before + 1, stamps());
        assertEquals(List.of(), AppStart.placeholders(movie.requireView(), new java.util.ArrayList<>()));

        // A second tap on the same day must not add a stamp: after six seconds of app time the
        // count is still before + 1.
        MenuHost.tap(watch);
        MenuHost.idle(6_000);
        assertEquals("one stamp a day", before + 1, stamps());
        // offline, a tap brings the error screen, whose button reads Retry; back online, Retry shows the card again
        android.net.ConnectivityManager connectivity = host.getSystemService(android.net.ConnectivityManager.class);
        // Replacing the active network's capabilities with an empty set makes the device look
        // offline to the app, so the next tap leads to the error screen.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        MenuHost.tap(watch);
        View retry = AppStart.waitFor(() -> {
            // Searches the whole decor view, not just the movie fragment; a match that is not
            // shown counts as not yet found, so waitFor keeps polling.
            View shown = AppStart.label(List.of(host.getWindow().getDecorView()), "Retry");
            return shown != null && shown.isShown() ? shown : null;
        });
        assertNotNull(retry);
        // Connectivity is restored before Retry is tapped; onWifi replaces the empty capabilities
        // set above with one that has internet and Wi-Fi.
        MenuHost.online();
        onWifi();
        MenuHost.tap(retry);
        // Polls until the original watch view is shown again.
        assertNotNull(AppStart.waitFor(() -> watch.isShown() ? watch : null));
    }

    /** A device on Wi-Fi with internet access (Robolectric's default network reports neither). */
    private static void onWifi() {
        android.net.ConnectivityManager connectivity = androidx.test.core.app.ApplicationProvider.getApplicationContext()
                .getSystemService(android.net.ConnectivityManager.class);
        // Builds a new capabilities object rather than editing the current one, so an earlier
        // empty set is fully replaced.
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The partner list as a member comes back to it: its ads are set up from the encrypted PID the app-user API gave. */
    private static LMCPartnerListFragment partnerListAgain(PontaTabDrawerActivity host) {
        // Leaving for the collect tab and returning to the coupon tab makes this a return visit;
        // the 8 s idle covers the list's loading before shown looks it up.
        MenuHost.tap(host.findViewById(R.id.navigation_collect));
        MenuHost.idle(2_000);
        MenuHost.tap(host.findViewById(R.id.navigation_coupon));
        MenuHost.idle(8_000);
        return MenuHost.shown(host, LMCPartnerListFragment.class);
    }

    @Test
    public void partnerListShowsTheArutanaInterstitialOnEachVisitAndDropsItOnLeaving() {
        MenuHost.online();
        PontaTabDrawerActivity host = MenuHost.open(server);
        partnerListAgain(host);
        LMCPartnerListFragment list = MenuHost.shown(host, LMCPartnerListFragment.class);
        assertNotNull(MenuHost.fragments(host), list);
        ArutanaHelper arutana = (ArutanaHelper) AppStart.field(list, "mArutanaHelper");
        // Reaches the popup through the private fields interstitialAd and popupWindow; renaming
        // either breaks this lookup.
        PopupWindow popup = (PopupWindow) AppStart.field(AppStart.field(arutana, "interstitialAd"), "popupWindow");
        awaitShowing(popup);
        assertTrue(arutana.isAdReceived() && popup.isShowing());
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("v1/ad/1")));

        MenuHost.tap(host.findViewById(R.id.navigation_collect));
        // Both checks run right after the tap, with no idle, so leaving must clear the ad and
        // close the popup at once.
        assertFalse(arutana.isAdReceived());
        assertFalse("leaving the list closes it", popup.isShowing());

        // the next visit asks for a new ad with the placement setting the SDK keeps, and shows it (the screen may resume
        // more than once as the maintenance answer comes in, each time asking again)
        long asked = server.requests.stream().filter(r -> r.contains("v1/ad/1")).count();
        // The count taken just before allows the check below to need only more requests, not an
        // exact number, since the list may ask more than once.
        PopupWindow next = (PopupWindow) AppStart.field(AppStart.field(
                AppStart.field(partnerListAgain(host), "mArutanaHelper"), "interstitialAd"), "popupWindow");
        awaitShowing(next);
        assertTrue(next.isShowing());
        assertTrue("the second visit asked for a new ad", server.requests.stream().filter(r -> r.contains("v1/ad/1")).count() > asked);
    }

    /** Runs the app until the popup is on screen (shown in a window of its own). */
    private static void awaitShowing(PopupWindow popup) {
        // Polls up to 150 times with 200 ms idles, about 30 s of app time, and then returns
        // without failing, leaving the caller's assertions to report it. It waits until the
        // content view is also attached to a window, not just until the showing flag is set.
        for (int i = 0; i < 150 && !(popup.isShowing() && popup.getContentView().isAttachedToWindow()); i++) {
            MenuHost.idle(200);
        }
    }

    private static long helperLogs(String text) {
        // Counts entries logged under the ArutanaHelper tag whose message contains the text;
        // callers compare counts taken before and after an action.
        return ShadowLog.getLogsForTag("ArutanaHelper").stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void partnerListShowsTheArutanaInterstitialUntilItsCloseButtonIsTapped() {
        MenuHost.online();
        PontaTabDrawerActivity host = MenuHost.open(server);
        LMCPartnerListFragment list = partnerListAgain(host);
        assertNotNull(MenuHost.fragments(host), list);
        ArutanaHelper arutana = (ArutanaHelper) AppStart.field(list, "mArutanaHelper");
        PopupWindow popup = (PopupWindow) AppStart.field(AppStart.field(arutana, "interstitialAd"), "popupWindow");
        awaitShowing(popup);
        assertTrue("the popup is on screen", popup.isShowing() && popup.getContentView().isAttachedToWindow());
        // Exactly one show message is expected; the close count is read first so the check after
        // the tap is relative.
        assertEquals(1, helperLogs("モーダル広告が表示されました"));
        long closed = helperLogs("モーダル広告が閉じられました");

        // The Open link label confirms the ad body is in the popup; the close button is then found
        // by the SDK's resource id.
        assertNotNull(AppStart.label(List.of(popup.getContentView()), "Open link"));
        MenuHost.tap(popup.getContentView().findViewById(io.norsavex.arutana.ResourceIds.id.close_button));
        assertFalse(popup.isShowing());
        assertEquals("the app's listener hears the close", closed + 1, helperLogs("モーダル広告が閉じられました"));
    }

    @Test
    public void aListThatEndsItsLoadingByItsTimeoutShowsTheInterstitialOnce() {
        // no Koruli ad is set for the coupon screen, so the list ends its loading by its 20 s timeout
        com.google.gson.JsonObject koruli = server.getState().commonJson.getAsJsonObject("koruli_ad_contents");
        // Removes coupon_screen from the shared common JSON; the finally block adds the removed
        // element back, so later tests on the same server get it.
        com.google.gson.JsonElement coupon = koruli.remove("coupon_screen");
        try {
            MenuHost.online();
            PontaTabDrawerActivity host = MenuHost.open(server);
            LMCPartnerListFragment list = partnerListAgain(host);
            ArutanaHelper arutana = (ArutanaHelper) AppStart.field(list, "mArutanaHelper");
            PopupWindow popup = (PopupWindow) AppStart.field(AppStart.field(arutana, "interstitialAd"), "popupWindow");
            // awaitShowing's 30 s of idling covers the list's 20 s timeout; the extra second shows
            // the interstitial is not shown a second time, since the show log stays at one.
            awaitShowing(popup);
            MenuHost.idle(1_000);
            assertTrue(popup.isShowing());
            assertEquals(1, helperLogs("モーダル広告が表示されました"));
        } finally {
            koruli.add("coupon_screen", coupon);
        }
    }

    @Test
    public void theFifthDailyMovieStampBringsTheArutanaInterstitial() {
        onWifi();
        PontaTabDrawerActivity host = MenuHost.open(server);
        host.onReplaceFragment(DailyMovieFragment.newInstance(), true);
        MenuHost.idle(3_000);
        // the member has four stamps, the last one from an earlier day, and comes back to the screen
        server.getState().movieStamps.values().forEach(st -> {
            // Sets every stored stamp array to 4 in element 0 and 0 in element 1; the back press
            // and reopen that follow make the screen load this state, so the next tap adds the
            // fifth.
            st[0] = 4;
            st[1] = 0;
        });
        host.onBackPressed();
        MenuHost.idle(2_000);
        host.onReplaceFragment(DailyMovieFragment.newInstance(), true);
        MenuHost.idle(3_000);
        DailyMovieFragment movie = MenuHost.shown(host, DailyMovieFragment.class);
        ArutanaHelper arutana = (ArutanaHelper) AppStart.field(movie, "mArutanaHelper");

        // The action button is taken from the private binding field, not found by label.
        MenuHost.tap((View) AppStart.field(AppStart.field(movie, "mBinding"), "actionButton"));
        PopupWindow popup = (PopupWindow) AppStart.field(AppStart.field(arutana, "interstitialAd"), "popupWindow");
        awaitShowing(popup);
        // stamps() gives the highest count on the server, 4 + 1 = 5 after the tap.
        assertEquals(5, stamps());
        assertTrue("the popup is on screen", popup.isShowing() && popup.getContentView().isAttachedToWindow());
    }

    /** The play page as HomeFragment.moveToPlay hands it to the host. */
    private static WebView playPage(PontaTabDrawerActivity host) {
        host.onReplaceFragment(PlayWebViewFragment.newInstance("https://www.points.example/play/1"), true);
        // The idle lets the fragment create its WebView before find searches the fragment's view
        // for it.
        MenuHost.idle(2_000);
        return MenuHost.find(MenuHost.shown(host, PlayWebViewFragment.class).requireView(), WebView.class);
    }

    /** The page's script calls the bridge; returns the script the app answers the page with. */
    private static String page(WebView web, String call, String type, String id, String success, String error) {
        // Calls the named bridge method by reflection on the object registered as
        // JavascriptInterface, with a JSON string built from the parts; the values are inserted
        // unescaped, so they must not contain quotes.
        AppStart.call(shadowOf(web).getJavascriptInterface("JavascriptInterface"), call,
                "{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"success\":\"" + success + "\",\"error\":\"" + error + "\"}");
        MenuHost.idle(1_000);
        // Runs what the app posted to the WebView, which is where it evaluates its answer;
        // getLastEvaluatedJavascript then holds the success or error script it chose.
        MenuHost.runPosted(web);
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void playPageBridgeLoadsAndPlaysAnAdfurikunInterstitial() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        WebView web = playPage(host);
        // The answer is the success script passed in, so the load worked; the getinfo request
        // shows the load went to the stub.
        assertEquals("loaded()", page(web, "loadForAd001FromPontaPlay", "interstitial", "stub-spot-1", "loaded()", "ng()"));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("adfurikun/api/getinfo")));

        page(web, "showForAd001FromPontaPlay", "interstitial", "stub-spot-1", "closed()", "ng()");
        // The ad plays in a dialog; after 4 s of app time the dialog has closed and the page gets
        // the success script, closed().
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue("the ad plays over the page", ad != null && ad.isShowing());
        MenuHost.idle(4_000);
        MenuHost.runPosted(web);
        assertFalse(ad.isShowing());
        assertEquals("closed()", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void playPageAdsLeftEarlyOrNotDeliveredAnswerThePageAsTheirKindSays() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        WebView web = playPage(host);
        assertEquals("ok()", page(web, "loadForAd001FromPontaPlay", "interstitial", "stub-spot-1", "ok()", "ng()"));
        assertEquals("ok()", page(web, "loadForAd001FromPontaPlay", "reward", "stub-spot-2", "ok()", "ng()"));

        page(web, "showForAd001FromPontaPlay", "interstitial", "stub-spot-1", "interClosed()", "interNg()");
        // Backing out of an interstitial still answers with its success script, interClosed().
        ShadowDialog.getLatestDialog().onBackPressed();
        MenuHost.idle(500);
        MenuHost.runPosted(web);
        assertEquals("interClosed()", shadowOf(web).getLastEvaluatedJavascript());

        page(web, "showForAd001FromPontaPlay", "reward", "stub-spot-2", "rewarded()", "notRewarded()");
        // Backing out of a reward ad answers with its error script, notRewarded(), since the
        // reward was not earned.
        ShadowDialog.getLatestDialog().onBackPressed();
        MenuHost.idle(500);
        MenuHost.runPosted(web);
        assertEquals("notRewarded()", shadowOf(web).getLastEvaluatedJavascript());

        // a spot no ad network delivers, and a kind of ad the app does not play, are refused to the page
        assertEquals("noAd()", page(web, "loadForAd001FromPontaPlay", "reward", "stub-spot-9", "ok()", "noAd()"));
        // Both refusals come back as the error script passed in: a reward load for stub-spot-9,
        // and a banner load for stub-spot-1.
        assertEquals("noBanner()", page(web, "loadForAd001FromPontaPlay", "banner", "stub-spot-1", "ok()", "noBanner()"));
    }

    @Test
    public void withoutAnInterstitialTheArutanaMovieIsShownInstead() {
        // Removes placement 1061 from the shared stub state; the finally block puts the entry back
        // with the value 2 so later tests find it.
        server.getState().arutanaPlacements.remove("1061");
        try {
            MenuHost.online();
            PontaTabDrawerActivity host = MenuHost.open(server);
            partnerListAgain(host);
            LMCPartnerListFragment list = MenuHost.shown(host, LMCPartnerListFragment.class);
            ArutanaHelper arutana = (ArutanaHelper) AppStart.field(list, "mArutanaHelper");
            assertTrue(arutana.isAdReceived());
            // The helper still reports an ad received, and waiting for the 1062 impression request
            // gives the movie ad time to show before isShowing is called by reflection.
            MenuHost.awaitRequest(server, "v1/imp/1062");
            Object movieAd = AppStart.field(arutana, "movieAd");
            assertTrue((Boolean) AppStart.call(movieAd, "isShowing"));

            MenuHost.tap(host.findViewById(R.id.navigation_collect));
            // Leaving the list stops the movie ad, as leaving closes the interstitial in the
            // earlier test.
            assertFalse((Boolean) AppStart.call(movieAd, "isShowing"));
        } finally {
            server.getState().arutanaPlacements.put("1061", 2);
        }
    }
}
