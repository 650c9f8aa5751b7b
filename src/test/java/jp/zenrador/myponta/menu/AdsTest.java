package jp.zenrador.myponta.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.util.ArutanaHelper;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.DailyMovieFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** The ads a full member sees: the daily movie's rewarded video and stamp, and the partner list's Arutana ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {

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
        return server.getState().movieStamps.values().stream().mapToInt(s -> s[0]).max().orElse(0);
    }

    @Test
    public void dailyMoviePlaysARewardedVideoAndAddsItsStampOncePerDay() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        // as HomeFragment.moveToDailyMovie hands the screen to the host
        host.onReplaceFragment(DailyMovieFragment.newInstance(), true);
        MenuHost.idle(3_000);
        DailyMovieFragment movie = MenuHost.shown(host, DailyMovieFragment.class);
        assertNotNull(MenuHost.fragments(host), movie);
        int before = stamps();

        View watch = (View) MenuHost.field(MenuHost.field(movie, "mBinding"), "actionButton");
        MenuHost.tap(watch);
        MenuHost.awaitRequest(server, "api/addstamp");
        MenuHost.idle(1_000);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("api/addstamp")));
        assertEquals(before + 1, stamps());

        MenuHost.tap(watch);
        MenuHost.idle(6_000);
        assertEquals("one stamp a day", before + 1, stamps());
    }

    /** The partner list as a member comes back to it: its ads are set up from the encrypted PID the app-user API gave. */
    private static LMCPartnerListFragment partnerListAgain(PontaTabDrawerActivity host) {
        MenuHost.tap(host.findViewById(R.id.navigation_collect));
        MenuHost.idle(2_000);
        MenuHost.tap(host.findViewById(R.id.navigation_coupon));
        MenuHost.idle(8_000);
        return MenuHost.shown(host, LMCPartnerListFragment.class);
    }

    @Test
    public void partnerListReceivesTheArutanaInterstitialAndDropsItOnLeaving() {
        MenuHost.online();
        PontaTabDrawerActivity host = MenuHost.open(server);
        partnerListAgain(host);
        LMCPartnerListFragment list = MenuHost.shown(host, LMCPartnerListFragment.class);
        assertNotNull(MenuHost.fragments(host), list);
        ArutanaHelper arutana = (ArutanaHelper) MenuHost.field(list, "mArutanaHelper");
        for (int i = 0; i < 100 && !arutana.isAdReceived(); i++) {
            MenuHost.idle(200);
        }
        assertTrue(arutana.isAdReceived());
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("v1/ad/1")));
        android.widget.PopupWindow popup = (android.widget.PopupWindow) MenuHost.field(MenuHost.field(arutana, "interstitialAd"), "popupWindow");

        MenuHost.tap(host.findViewById(R.id.navigation_collect));
        assertFalse(arutana.isAdReceived());
        assertFalse("leaving the list closes it", popup.isShowing());
    }

    @Test
    public void withoutAnInterstitialTheArutanaMovieIsShownInstead() {
        server.getState().arutanaPlacements.remove("1061");
        try {
            MenuHost.online();
            PontaTabDrawerActivity host = MenuHost.open(server);
            partnerListAgain(host);
            LMCPartnerListFragment list = MenuHost.shown(host, LMCPartnerListFragment.class);
            ArutanaHelper arutana = (ArutanaHelper) MenuHost.field(list, "mArutanaHelper");
            assertTrue(arutana.isAdReceived());
            MenuHost.awaitRequest(server, "v1/imp/1062");
            Object movieAd = MenuHost.field(arutana, "movieAd");
            assertTrue((Boolean) MenuHost.call(movieAd, "isShowing"));

            MenuHost.tap(host.findViewById(R.id.navigation_collect));
            assertFalse((Boolean) MenuHost.call(movieAd, "isShowing"));
        } finally {
            server.getState().arutanaPlacements.put("1061", 2);
        }
    }
}
