/*
 * Exercises services a full member reaches beyond the tabs: gift code exchange from the drawer, a
 * refused purchase campaign and the all-services shortcut list, each against the class-wide
 * StubServer. Screens are reached either through a drawer item or by handing a fragment to the
 * host's onReplaceFragment, as the home screen's handlers do. Results are checked on both sides:
 * the fragment and its texts in the app, and the member's points, used codes and received requests
 * on the server. Graphics run in native mode here.
 */
package jp.zenrador.myponta.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import app.login.ShortcutConfig;
import app.util.ErrorCodeMapper;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.GiftCodeCompleteFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeInputFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeScannerFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseCampaignFragment;
import jp.zenrador.myponta.presentation.fragment.ShortcutAllServicesFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/** The extra services a full member reaches from the drawer and the home screen's handlers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServicesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MenuHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Unlike DrawerMenuTest's helper, a missing item is not asserted. Three seconds of idle give
     * the opened screen's requests time to answer.
     */
    private static void menu(PontaTabDrawerActivity host, int id) {
        NavigationView nav = host.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(id, 0);
        MenuHost.idle(3_000);
    }

    /**
     * The failure message lists the fragments shown and the server's misses field, so a screen
     * that stays empty can be traced.
     */
    private static <T extends Fragment> T shown(PontaTabDrawerActivity host, Class<T> type) {
        T f = MenuHost.shown(host, type);
        assertNotNull(type.getSimpleName() + " in " + MenuHost.fragments(host) + " misses " + server.misses, f);
        return f;
    }

    /** What the exchange button's listener does. */
    private static void submit(GiftCodeInputFragment input) {
        // The presenter's openExchange is called by reflection before the tap. The helper then
        // waits for the gift-code-used request by its path, so a slow reply does not fail the
        // test, and two more seconds let the result screen appear.
        AppStart.call(AppStart.field(input, "mPresenter"), "openExchange");
        input.tapExchangeButton();
        MenuHost.awaitRequest(server, "gift-code-used");
        MenuHost.idle(2_000);
    }

    @Test
    public void giftCodeIsExchangedForPointsAndAWrongCodeIsRefused() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        // The points before the exchange are the baseline for both checks below.
        int points = server.getState().member.points;
        // Registers a code worth 100 points on the server and keeps the code the server reports
        // back.
        String code = server.getState().addGiftCode("P34679ACDEFGH", 100).code;
        menu(host, R.id.navigation_side_menu_input_coupon_code);
        GiftCodeInputFragment input = shown(host, GiftCodeInputFragment.class);
        // no error or hint texts before any code is entered
        assertEquals(java.util.List.of(), AppStart.placeholders(input.requireView(), new java.util.ArrayList<>()));
        // the code's scan button opens the scanner, whose button leads back to typing the code
        AppStart.tap(input.requireView().findViewById(R.id.searchClearButton));
        // The tap on the scan button must leave the scanner fragment shown, with no placeholder
        // texts.
        View scan = shown(host, GiftCodeScannerFragment.class).requireView();
        assertEquals(java.util.List.of(), AppStart.placeholders(scan, new java.util.ArrayList<>()));
        AppStart.tap(scan.findViewById(R.id.qrRightButton));
        // Fetched again, because returning from the scanner can put another input fragment in
        // place.
        input = shown(host, GiftCodeInputFragment.class);

        input.setGiftCode(0, code);
        submit(input);
        assertEquals(java.util.List.of(), AppStart.placeholders(shown(host, GiftCodeCompleteFragment.class).requireView(), new java.util.ArrayList<>()));
        // The balance rises by exactly the code's 100 points, and the server records who used the
        // code.
        assertEquals(points + 100, server.getState().member.points);
        assertNotNull(server.getState().giftCodes.get(code).usedBy);

        // The second try reopens the input from the drawer with the same code. The unchecked
        // MenuHost.shown is enough here, since only the points are asserted afterwards.
        menu(host, R.id.navigation_side_menu_input_coupon_code);
        input = MenuHost.shown(host, GiftCodeInputFragment.class);
        input.setGiftCode(0, code);
        submit(input);
        assertEquals("a used code gives nothing more", points + 100, server.getState().member.points);
    }

    @Test
    public void anUnknownPurchaseCampaignShowsTheErrorThatLeadsBack() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        // Handed straight to the host with campaign id PC99, which the server does not recognise.
        host.onReplaceFragment(PurchaseCampaignFragment.newInstance("LMCPartnerListFragment", "PC99"), true);
        MenuHost.idle(3_000);
        PurchaseCampaignFragment campaign = shown(host, PurchaseCampaignFragment.class);
        // the campaign is not applicable: the error without retry, whose one button takes the member back
        assertEquals(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT, AppStart.field(campaign, "mErrorScreen"));
        View error = campaign.requireView();
        assertTrue("its title and message are seen", AppStart.seen(error.findViewById(R.id.cardScrollTextLabel1)) && AppStart.seen(error.findViewById(R.id.cardScrollTextLabel2)));
        // isShown is false when the button or any of its ancestors is hidden.
        assertFalse("no retry", error.findViewById(R.id.cardScrollActionButton5).isShown());
        assertEquals(java.util.List.of(), AppStart.placeholders(error, new java.util.ArrayList<>()));
        // Button 1 is the one way out; after it, no campaign fragment may remain added.
        AppStart.tap(error.findViewById(R.id.cardScrollActionButton1));
        MenuHost.idle(1_000);
        assertNull(MenuHost.shown(host, PurchaseCampaignFragment.class));
    }

    @Test
    public void allServicesShowTheShortcutsWithTheirDownloadedIcons() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        // The shortcut icon archive must already have been requested while the host opened.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("shortcut/img/1.tar")));
        // The icons are expected under the app's files directory, in ShortcutConfig.shortcutDir
        // followed by "/1", and must include coupon.png.
        File icons = new File(host.getFilesDir(), ShortcutConfig.shortcutDir + "/1");
        assertTrue(icons + " holds the icons", new File(icons, "coupon.png").isFile());

        // as HomeFragment.moveToShortcutAllServices hands the screen to the host
        host.onReplaceFragment(ShortcutAllServicesFragment.newInstance(), true);
        // Lets the list's data load before the fragment is looked up.
        MenuHost.idle(2_000);
        ShortcutAllServicesFragment all = shown(host, ShortcutAllServicesFragment.class);
        androidx.recyclerview.widget.RecyclerView list = MenuHost.find(all.requireView(), androidx.recyclerview.widget.RecyclerView.class);
        // The list must have at least one row.
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
