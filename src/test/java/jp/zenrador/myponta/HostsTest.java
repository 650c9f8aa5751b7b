/*
 * Exercises the card-number member host (OlaActivity), the temporary member host and, in the
 * settings test, the full member host. Each host is reached through AppStart.host with a member of
 * the matching kind on one shared stub server. Tests tap bottom-navigation items, drawer menu
 * items, app-bar bells and the barcode button. They then find fragments with AppStart.screen and
 * check text with AppStart.placeholders. barcode decodes the dialog's bitmap as Codabar and
 * compares it with the server member's pid, and tapLink sends a real touch pair onto a text's
 * link. The one test that changes server state puts it back in a finally block, so later tests
 * start from the default.
 */
package jp.zenrador.myponta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.CodaBarReader;

import java.util.ArrayList;
import java.util.List;


import app.dialog.BarcodeDialog;
import app.dialog.BarcodeFragment;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.activity.OlaActivity;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.SettingMenuFragment;
import jp.zenrador.myponta.presentation.fragment.StoreServiceFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/** The card-number member host (OlaActivity) and the temporary member host, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostsTest {

    /**
     * Shared by all tests in the class. Each test signs in its own member kind through host before
     * it uses the app.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void cardNumberMemberHostShowsHomeWithTheMembersPointsAndThePartnerList() {
        // Card-number members must route to OlaActivity, not to the full member tab host.
        Activity host = host(StubState.MemberKind.CARD_NUMBER);
        assertEquals(OlaActivity.class, host.getClass());
        assertNotNull(AppStart.screen(host, OlaHomeFragment.class));
        // the home opened at the start loads once the host's maintenance check ends: the points, with no tap
        TextView points = host.findViewById(ResourceIds.pontaPointText);
        // This class never calls setPoints, so the "1,200" expected here and in the temporary test
        // is what the server's own state yields.
        assertNotNull(AppStart.waitFor(() -> points.getText().toString().equals("1,200") ? points : null));
        // no other version's parts of its layout, and its buttons read what they do: no id-named text
        assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, OlaHomeFragment.class).requireView(), new ArrayList<>()));

        AppStart.tap(host.findViewById(R.id.navigation_coupon));
        // A fixed idle follows the tap, so the partner list fragment is expected to exist after 3
        // s without polling.
        AppStart.idle(3000);
        List<String> shown = AppStart.texts(AppStart.screen(host, OlaLMCPartnerListFragment.class).requireView(), new ArrayList<>());
        assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, OlaLMCPartnerListFragment.class).requireView(), new ArrayList<>()));
        assertTrue(shown.toString(), shown.contains(host.getString(R.string.ola_lmc_partner_list_header)));
        // The placeholder partner name and "Log in" come from the list's own entry, which shows
        // once its loading ends.
        assertTrue(shown.toString(), shown.contains(host.getString(R.string.partnerPlaceholderName)) && shown.contains("Log in"));

        // straight back home: the list's loading has ended, so the home tab takes the tap
        AppStart.tap(host.findViewById(R.id.navigation_home));
        assertNotNull(AppStart.waitFor(() -> AppStart.screen(host, OlaHomeFragment.class)));
        // the partner entry leads to the coupon tab
        AppStart.tap(host.findViewById(R.id.navigation_coupon));
        // Taps the partner entry by its visible name, looked up inside the partner list's view.
        AppStart.tap(List.of(AppStart.screen(host, OlaLMCPartnerListFragment.class).requireView()), host.getString(R.string.partnerPlaceholderName));
        AppStart.idle(3000);
        assertNotNull(AppStart.screen(host, CouponTabFragment.class));

        // home, tapped again, shows the member's points
        AppStart.tap(host.findViewById(R.id.navigation_home));
        AppStart.idle(3000);
        assertNotNull(AppStart.screen(host, OlaHomeFragment.class));
        // Read without waiting, because the 3 s idle just before is relied on to let the home
        // refill its points.
        assertEquals("1,200", ((TextView) host.findViewById(ResourceIds.pontaPointText)).getText().toString());

        // the bell on the home's app bar opens the notices
        bell(host, R.id.action_notice).performClick();
        AppStart.idle(2000);
        assertNotNull(AppStart.screen(host, InfoFragment.class));
        assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, InfoFragment.class).requireView(), new ArrayList<>()));
    }

    @Test
    public void temporaryMemberHostShowsItsHome() {
        Activity host = host(StubState.MemberKind.TEMPORARY);
        assertEquals(TemporaryMemberActivity.class, host.getClass());
        assertNotNull(AppStart.screen(host, TemporaryMemberHomeFragment.class));
        // its home loads the temporary member's profile and gives the points to the host's app bar
        TextView points = host.findViewById(ResourceIds.pontaPointText);
        assertNotNull(points.getText().toString(), AppStart.waitFor(() -> points.getText().toString().equals("1,200") ? points : null));
        assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, TemporaryMemberHomeFragment.class).requireView(), new ArrayList<>()));

        // The temporary host's bell uses a different menu item id than the card-number host's,
        // which is why bell takes the id as a parameter.
        bell(host, R.id.menuBell).performClick();
        AppStart.idle(2000);
        assertNotNull(AppStart.screen(host, InfoFragment.class));
        // back home, its Log in button opens the login choice
        host.onBackPressed();
        AppStart.idle(2000);
        AppStart.tap(List.of(AppStart.screen(host, TemporaryMemberHomeFragment.class).requireView()), "Log in");
        assertNotNull(AppStart.waitFor(() -> AppStart.screen(host, SelectRecruitKddiLoginFragment.class)));
    }

    @Test
    public void eachHostsBarcodeButtonDrawsTheMembersNumber() throws Exception {
        // Both member kinds share one server member record, so both hosts must encode the same
        // pid.
        String pid = server.getState().member.pid;
        // The card-number host shows BarcodeDialog and the temporary host shows BarcodeFragment;
        // barcode waits for whichever type it is given.
        assertEquals(pid, barcode(host(StubState.MemberKind.CARD_NUMBER), BarcodeDialog.class));
        Activity temporary = host(StubState.MemberKind.TEMPORARY);
        assertEquals(pid, barcode(temporary, BarcodeFragment.class));
        // the temporary member's dialog closes by its close button, drawn with its art
        ImageButton close = AppStart.screen(temporary, BarcodeFragment.class).requireDialog().findViewById(ResourceIds.closeButton);
        assertNotNull(close.getDrawable());
        AppStart.tap(close);
        // waitFor needs a non-null result, so the lambda returns true once the dialog fragment is
        // gone.
        assertNotNull("the dialog stays", AppStart.waitFor(() -> AppStart.screen(temporary, BarcodeFragment.class) == null ? true : null));
        // opened again, its guide's link, tapped where it is drawn, closes the dialog and opens the side menu
        assertEquals(pid, barcode(temporary, BarcodeFragment.class));
        // The subtitle must hold exactly one link; tapLink asserts this before it taps.
        tapLink(AppStart.screen(temporary, BarcodeFragment.class).requireDialog().findViewById(ResourceIds.subtitleText));
        assertNotNull("the dialog stays", AppStart.waitFor(() -> AppStart.screen(temporary, BarcodeFragment.class) == null ? true : null));
        // the drawer slides in as the window is drawn
        AppStart.draw(temporary, "target/temporary-barcode-side-menu.png");
        AppStart.idle(500);
        // The drawer is found as the parent of the drawer's scroll view, so its open state can be
        // checked.
        assertTrue("no side menu", ((DrawerLayout) temporary.findViewById(R.id.drawerScrollView).getParent()).isDrawerOpen(GravityCompat.START));
    }

    /** Taps the text's link where it is drawn: a touch down and up on the middle of the link, sent to the text's window. */
    private static void tapLink(TextView text) {
        // The text must be a Spanned with one URLSpan, and its layout must exist, which means the
        // dialog must already be laid out.
        android.text.Spanned shown = (android.text.Spanned) text.getText();
        android.text.style.URLSpan[] links = shown.getSpans(0, shown.length(), android.text.style.URLSpan.class);
        assertEquals(text.getText().toString(), 1, links.length);
        // Takes the link's middle character offset. For example, a span from 10 to 20 gives offset
        // 15.
        int at = (shown.getSpanStart(links[0]) + shown.getSpanEnd(links[0])) / 2;
        android.text.Layout layout = text.getLayout();
        int line = layout.getLineForOffset(at);
        int[] window = new int[2];
        text.getLocationInWindow(window);
        // The x coordinate is the text's window position, plus its left padding, plus the
        // horizontal position of that offset on its line.
        float x = window[0] + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        // The y coordinate uses the vertical middle of the line that holds the offset, so the
        // touch lands inside the link's line height.
        float y = window[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Both events share the same down time, and the up comes 50 ms later, so the pair
            // reads as a short tap rather than a long press.
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now + (action == android.view.MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            // Dispatched from the root view, so the touch goes through the whole view hierarchy
            // the way a real finger's touch would.
            text.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        // Gives the click on the link time to close the dialog and start opening the menu.
        AppStart.idle(1_000);
    }

    @Test
    public void eachHostsDrawerOpensItsMenuScreens() {
        Activity ola = host(StubState.MemberKind.CARD_NUMBER);
        // The card-number host's drawer item for services is expected to open
        // StoreServiceFragment.
        drawerItem(ola, R.id.menu_service);
        assertNotNull(AppStart.screen(ola, StoreServiceFragment.class));
        // the partner filter's check box shows no description that nothing fills
        assertFalse(AppStart.placeholders(AppStart.screen(ola, StoreServiceFragment.class).requireView(), new ArrayList<>()).contains("Check box description text"));
        Activity temporary = host(StubState.MemberKind.TEMPORARY);
        drawerItem(temporary, R.id.menuSettings);
        assertNotNull(AppStart.screen(temporary, SettingMenuFragment.class));
    }

    @Test
    public void backFromEachHostsSettingsOpensItsDrawerAgain() throws Exception {
        // The three arrays line up by index: each host's own menu id for settings, its member
        // kind, and the placeholders expected in its drawer (none for any host).
        int[] settings = {R.id.navigation_side_menu_settings, R.id.menu_setting, R.id.menuSettings};
        StubState.MemberKind[] kinds = {StubState.MemberKind.FULL, StubState.MemberKind.CARD_NUMBER, StubState.MemberKind.TEMPORARY};
        String[][] buttons = {{}, {}, {}};
        for (int i = 0; i < kinds.length; i++) {
            Activity host = host(kinds[i]);
            drawerItem(host, settings[i]);
            assertNotNull(AppStart.screen(host, SettingMenuFragment.class));
            assertEquals(kinds[i].toString(), List.of(), AppStart.placeholders(AppStart.screen(host, SettingMenuFragment.class).requireView(), new ArrayList<>()));
            // Back is sent as a key event through onKeyDown, so the host's own key handling
            // decides that leaving settings reopens the drawer.
            host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AppStart.idle(1000);
            // the drawer slides in as the window is drawn
            AppStart.draw(host, "target/drawer-" + kinds[i] + ".png");
            AppStart.idle(500);
            DrawerLayout drawer = (DrawerLayout) host.findViewById(R.id.drawerScrollView).getParent();
            assertTrue(kinds[i].toString(), drawer.isDrawerOpen(GravityCompat.START));
            // the drawer closed, the home is whole: its bottom navigation shows and the toolbar's button, the home's, opens the drawer
            drawer.closeDrawer(GravityCompat.START, false);
            assertEquals(kinds[i].toString(), View.VISIBLE, host.findViewById(R.id.bottomNavigation).getVisibility());
            // the home's title, short or long, reads on the toolbar
            TextView title = host.findViewById(ResourceIds.titleText);
            // The title's contrast against the toolbar behind it, measured from a drawing of the
            // window, must be at least 4.5.
            assertTrue(title.getText() + " on the toolbar", AppStart.contrast(host, title, "target/home-" + kinds[i] + ".png") >= 4.5);
            // Only the toolbar's navigation button is used here, which shows that the home's own
            // button opens the drawer again after it was closed.
            AppStart.navigationButton(host).performClick();
            AppStart.idle(1000);
            AppStart.draw(host, "target/home-drawer-" + kinds[i] + ".png");
            AppStart.idle(500);
            assertTrue(kinds[i].toString(), drawer.isDrawerOpen(GravityCompat.START));
            // the drawer shows the host's own views, no other panel's placeholders: its buttons say what they do
            assertEquals(kinds[i].toString(), List.of(buttons[i]), AppStart.placeholders(host.findViewById(R.id.drawerScrollView), new ArrayList<>()));
            // Index 0 is the full member, the only kind whose drawer is checked for Connect IDs.
            if (i == 0) {
                // the full member's Connect IDs opens the ID connect list
                AppStart.tap(List.of(host.findViewById(R.id.drawerScrollView)), "Connect IDs");
                assertNotNull(AppStart.waitFor(() -> AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.IdConnectListFragment.class)));
            }
            // the member leaves the app and Android ends it before the next member's start, so its loads end with it
            // (a late profile answer of this member's barcode would else give the next start this member's login)
            Instrumentation android = InstrumentationRegistry.getInstrumentation();
            // The calls follow Android's lifecycle order, so the host is fully destroyed before
            // the next kind's host is reached.
            android.callActivityOnPause(host);
            android.callActivityOnStop(host);
            android.callActivityOnDestroy(host);
        }
    }

    @Test
    public void cardNumberMemberWhosePointsAreStoppedSeesTheErrorCardAndClosesIt() throws Exception {
        // The value "1" makes the card-number home show its error card. The finally block sets it
        // back to "0", so later tests on the shared server get a normal member.
        server.getState().member.serviceStopStatus = "1";
        try {
            Activity host = host(StubState.MemberKind.CARD_NUMBER);
            View error = AppStart.waitFor(() -> {
                // Polls until the error view is actually seen, since the card only shows after the
                // home's load answers.
                View shown = AppStart.screen(host, OlaHomeFragment.class).requireView().findViewById(R.id.u_error_view);
                return AppStart.seen(shown) ? shown : null;
            });
            assertNotNull("no error card", error);
            AppStart.draw(host, "target/ola-error.png");
            // the card shows the texts its code fills, none of its views' ids
            assertEquals(List.of(), AppStart.placeholders(error, new ArrayList<>()));
            AppStart.tap(List.of(error), "Close");
            // Tapping Close must hide the card itself, not just its Close button.
            assertFalse(error.isShown());
        } finally {
            server.getState().member.serviceStopStatus = "0";
        }
    }

    /** Taps this item of the host's drawer menu. */
    private static void drawerItem(Activity host, int itemId) {
        // Runs the item's action directly on the menu, as if the member had selected it, without
        // opening the drawer first.
        NavigationView drawer = host.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        // The fixed idle lets the selected item's screen open before the caller looks it up.
        AppStart.idle(2000);
    }

    /** The member of this kind signed in, the app launched and routed on to its host. */
    private static Activity host(StubState.MemberKind kind) {
        return AppStart.host(server, kind);
    }

    /** Taps the host's barcode button and decodes the barcode the dialog of this type draws; the dialog shows no placeholder. */
    private static String barcode(Activity host, Class<? extends DialogFragment> type) throws Exception {
        // the host keeps the button disabled while it loads (its maintenance check): the member taps it once enabled
        View button = AppStart.waitFor(() -> host.findViewById(ResourceIds.pontaCardBottomFloat).isEnabled()
                ? host.findViewById(ResourceIds.pontaCardBottomFloat) : null);
        assertNotNull("the barcode button stays disabled", button);
        // The click happens only after the wait above has returned the enabled button.
        button.performClick();
        DialogFragment dialog = AppStart.waitFor(() -> AppStart.screen(host, type));
        assertNotNull(type.getSimpleName() + " not shown", dialog);
        // The barcode image is searched for in the dialog's own decor view, not in the host's
        // window, and only counts once it has a drawing.
        ImageView image = AppStart.waitFor(() -> barcodeImage(dialog.requireDialog().getWindow().getDecorView()));
        assertNotNull(type.getSimpleName() + " draws no barcode", image);
        assertEquals(type.getSimpleName(), List.of(), AppStart.unreadable(dialog.requireDialog()));
        // The drawable must be a BitmapDrawable, so the barcode is decoded from exactly the pixels
        // the app drew.
        Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // One int per pixel, in row-major order. For example, a 600 by 200 bitmap gives 120,000
        // entries.
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // The hybrid binarizer turns the ARGB pixels into black and white. CodaBarReader then
        // reads one-dimensional Codabar and throws if it finds no barcode, which fails the test.
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)));
        return new CodaBarReader().decode(bin).getText();
    }

    /** The action view of the host's app bar item (the bell). */
    private static View bell(Activity host, int itemId) {
        Toolbar toolbar = host.findViewById(ResourceIds.toolbar);
        // Returns the menu item's action view; the caller clicks it directly.
        return toolbar.getMenu().findItem(itemId).getActionView();
    }

    /** The barcode image (of the dialog's card view) that holds a drawing. */
    private static ImageView barcodeImage(View view) {
        // Matches on both the id and a non-null drawable, so a barcode view that has not drawn yet
        // is not returned. The cast assumes a view with that id is an ImageView.
        if (view.getId() == ResourceIds.barcodeImage && ((ImageView) view).getDrawable() != null) {
            return (ImageView) view;
        }
        // Searches depth first. A view that is not a ViewGroup ends the loop at once, so leaf
        // views with other ids fall through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = barcodeImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }



}
