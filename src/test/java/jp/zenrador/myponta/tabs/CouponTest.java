/*
 * Robolectric tests of the coupon tab against one stub server started for the whole class. They
 * cover the available, reserved and used lists, reserving, ticketing and cancelling from the
 * detail and from list rows, stock tags, bonus-point entry and the partner list. Server state is
 * never reset between tests, so coupons added or changed in one test stay for the tests after it;
 * the first test marks its ticketed coupon used at the end. Tests reach the coupon tab through the
 * use-points tab's trial link, switch lists by tapping the trial strip, and open details from list
 * rows. Dialogs are found as child fragments of the screen that opened them. Every screen opened
 * on top is checked to be the host's top screen and drawn fully opaque. Lists are flung to their
 * end to check that the last row clears the bottom navigation.
 */
package jp.zenrador.myponta.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.dialog.CouponDialog;
import app.dialog.CouponDialogFragment;
import app.dialog.ReserveCouponDialog;
import app.res.ResourceIds;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.fragment.CouponAvailableListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointEntryFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponDetailFragment;
import jp.zenrador.myponta.presentation.fragment.CouponReservedListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTrialFragment;
import jp.zenrador.myponta.presentation.fragment.CouponUsedListFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import res.Ids;
import stubserver.StubServer;
import stubserver.StubState;

/** Job 7: the coupon tab's lists by state, the detail's reserve, ticket and cancel, the bonus-point coupons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponTest {

    /**
     * Shared by all tests and never reset, so each test adds coupons under its own codes (C01xx,
     * C02xx, C03xx) to avoid clashing with the others.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Started through TabHost, whose memberTabHost gives every test a signed-in member's tab
        // host on this server.
        server = TabHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void couponListsShowTheStandInsCouponsByState() {
        // The last argument is the coupon's points. This 40 is what the used list later shows as
        // "40pt" on the row of this reservation once it is cancelled.
        StubState.Coupon reserved = server.getState().addCoupon("C0101", "Reserved tea coupon", false, 40);
        reserved.state = StubState.CouponState.RESERVED;
        reserved.requestNo = "R0101";
        StubState.Coupon used = server.getState().addCoupon("C0102", "Used bread coupon", false, 0);
        used.state = StubState.CouponState.USED;
        // useAt is written in compact digits; the used list shows it with slashes and two spaces
        // before the time, as asserted further down.
        used.useAt = "20261201120000";
        // Three more used coupons lengthen the used list that toEnd later flings to its end.
        for (String code : List.of("C0104", "C0105", "C0106")) {
            server.getState().addCoupon(code, "Used " + code, false, 0).state = StubState.CouponState.USED;
        }
        Activity host = couponTab();
        // The tab itself must have replaced all placeholder text before any list is checked.
        assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, CouponTabFragment.class).requireView(), new ArrayList<>()));
        // The available list: the stand-in's available coupons (normal and special), not the reserved or used one.
        List<String> shown = TabHost.texts(AppStart.items(AppStart.screen(host, CouponAvailableListFragment.class).getView()));
        // These names are the server's default available coupons; the ones added above are in
        // other states and must be left out.
        assertTrue(shown.toString(), shown.containsAll(List.of("Coffee 50 yen off", "Onigiri for 100 points", "Special sweets coupon")));
        assertTrue(shown.toString(), !shown.contains("Reserved tea coupon") && !shown.contains("Used bread coupon"));
        // each coupon's partner logo and image come from the stand-in
        assertNotNull(server.requests.toString(), AppStart.waitFor(() -> server.requests.containsAll(
                List.of("GET cdn.example/coupon/C0001.png", "GET cdn.example/coupon/logo/0001.png")) ? true : null));
        // The available list must scroll far enough for its last coupon to clear the bottom
        // navigation.
        toEnd(host, AppStart.screen(host, CouponAvailableListFragment.class), R.id.couponRecyclerView);
        // Added after the available list has loaded, so the reserved list shown next must pick it
        // up from the server.
        StubState.Coupon ticketed = server.getState().addCoupon("C0103", "Ticketed juice coupon", false, 0);
        ticketed.state = StubState.CouponState.TICKETED;
        ticketed.requestNo = "R0103";
        ticketed.barcode = "999000123456789012";
        trialTab(host, 1);
        // the ticketed coupon (with its barcode) above the reserved one, both laid out in the list
        View reservedList = AppStart.screen(host, CouponReservedListFragment.class).getView();
        assertEquals(List.of(), AppStart.placeholders(reservedList, new ArrayList<>()));
        shown = TabHost.texts(AppStart.items(reservedList));
        // Both checks are needed. If the ticketed coupon were missing, its index of -1 would still
        // be below the reserved coupon's index, so the >= 0 clause is what proves it is listed.
        assertTrue(shown.toString(), shown.indexOf("Ticketed juice coupon") < shown.indexOf("Reserved tea coupon") && shown.indexOf("Ticketed juice coupon") >= 0);
        RecyclerView list = reservedList.findViewById(ResourceIds.swipeRecyclerView);
        // the ticketed row draws the coupon's barcode with its number
        View ticketedRow = row(list, "Ticketed juice coupon");
        // A non-null drawable shows the barcode image was actually produced for the row.
        assertNotNull(((ImageView) ticketedRow.findViewById(R.id.barcodeImage)).getDrawable());
        // The row separates the digits with ideographic spaces (U+3000). Removing them must give
        // back the server's barcode string unchanged.
        assertEquals(ticketed.barcode, ((android.widget.TextView) ticketedRow.findViewById(R.id.barcodeText)).getText().toString().replace("\u3000", ""));
        toEnd(host, AppStart.screen(host, CouponReservedListFragment.class), ResourceIds.swipeRecyclerView);
        // the reserved coupon's buttons, tapped where drawn: the ticket button opens the ticket dialog, the cancel button the cancel request
        AppStart.tap(row(list, "Reserved tea coupon").findViewById(ResourceIds.secondaryButton));
        // The ticket dialog is a child fragment of the reserved list, so it is looked up there
        // rather than under the activity.
        Dialog ticket = dialog(AppStart.screen(host, CouponReservedListFragment.class), CouponDialogFragment.class).getDialog();
        assertEquals(List.of(), AppStart.unreadable(ticket));
        AppStart.tap(ticket.findViewById(ResourceIds.cardItemPrimaryButton));
        // On a reserved row, primaryButton is the cancel button; it raises the cancel dialog
        // checked by title below.
        AppStart.tap(row(list, "Reserved tea coupon").findViewById(ResourceIds.primaryButton));
        AlertDialog cancel = (AlertDialog) dialog(AppStart.screen(host, CouponReservedListFragment.class), CouponDialog.class).getDialog();
        assertEquals(host.getString(R.string.coupon_cancel_dialog_title), Shadows.shadowOf(cancel).getTitle().toString());
        AppStart.tap(cancel.getButton(DialogInterface.BUTTON_POSITIVE));
        // Checked on the server's own coupon object. The cancel request has moved it back to
        // available.
        assertEquals(StubState.CouponState.AVAILABLE, reserved.state);
        // Position 2 of the trial strip is the used list.
        trialTab(host, 2);
        // the used coupon's "Used on" label comes before its use date
        View usedRow = row(AppStart.screen(host, CouponUsedListFragment.class).requireView().findViewById(R.id.refresh_list_recycler), "Used bread coupon");
        // Label and date are compared by their drawn bounds: the label's right edge must not pass
        // the date's left edge.
        assertTrue(AppStart.drawn(AppStart.label(List.of(usedRow), "Used on")).right <= AppStart.drawn(AppStart.label(List.of(usedRow), "2026/12/01  12:00")).left);
        // the cancelled reservation's row gives back its points with their unit
        assertNotNull(AppStart.label(List.of(row((RecyclerView) usedRow.getParent(), "Reserved tea coupon")), "40pt"));
        assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, CouponUsedListFragment.class).requireView(), new ArrayList<>()));
        toEnd(host, AppStart.screen(host, CouponUsedListFragment.class), R.id.refresh_list_recycler);
        // Leaves the ticketed coupon used, so the reserved lists of later tests hold only their
        // own coupons and the server's.
        ticketed.state = StubState.CouponState.USED;
    }

    @Test
    public void detailReservesAndTheReservedDetailTickets() {
        // C0001 is the server's default coffee coupon; its state object is checked after each
        // step.
        StubState.Coupon coffee = server.getState().coupon("C0001");
        CouponDetailFragment detail = openDetail(couponTab(), CouponAvailableListFragment.class, "Coffee 50 yen off");
        assertEquals(List.of(), AppStart.placeholders(detail.requireView(), new ArrayList<>()));
        // the detail's button (no cancel button on a coupon not reserved), then the reserve dialog's button
        assertTrue(!AppStart.seen((View) ReflectionHelpers.getField(detail, "cancelButton")));
        tapButton(detail, "issueButton", "Reserve");
        assertEquals(List.of(), AppStart.unreadable(dialog(detail, ReserveCouponDialog.class).requireDialog()));
        // The reserve button is inside the dialog's own window, which click searches by id.
        click(dialog(detail, ReserveCouponDialog.class), ResourceIds.reserveButton);
        // Three seconds of idling let the reserve request and its result dialog finish.
        TabHost.idle(3000);
        assertEquals(StubState.CouponState.RESERVED, coffee.state);
        // The result dialog is a CouponDialog whose only positive button reads Close.
        assertEquals("Close", ((AlertDialog) dialog(detail, CouponDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // the reserved list's detail tickets it
        Activity host = couponTab();
        trialTab(host, 1);
        detail = openDetail(host, CouponReservedListFragment.class, "Coffee 50 yen off");
        assertEquals(List.of(), AppStart.placeholders(detail.requireView(), new ArrayList<>()));
        tapButton(detail, "issueButton", "Ticket");
        // In the ticket dialog opened from the detail, the secondary button confirms the ticket.
        click(dialog(detail, CouponDialogFragment.class), ResourceIds.cardItemSecondaryButton);
        TabHost.idle(3000);
        assertEquals(StubState.CouponState.TICKETED, coffee.state);
        // The server gives the coupon a barcode when it is ticketed; the detail draws it at the
        // end of this test.
        assertTrue(coffee.barcode != null);
        // opened again (the ticketed list from the server, then from its cache): strip and list both on Reserved, then Available
        for (int opening = 0; opening < 2; opening++) {
            openCouponTab(host);
            shows(host, 1);
            trialTab(host, 0);
        }
        // the ticketed coupon's detail shows its end date and ticket limit as the rows do, and draws its barcode
        trialTab(host, 1);
        // The expected end day is 30 days after the server's current time in JST, with 23:59 after
        // two spaces.
        String date = server.getState().nowJst().plusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd  23:59"));
        View ticketedDetail = openDetail(host, CouponReservedListFragment.class, "Coffee 50 yen off").requireView();
        assertEquals(List.of(), AppStart.placeholders(ticketedDetail, new ArrayList<>()));
        List<String> shown = TabHost.texts(List.of(ticketedDetail));
        // That date must occur exactly twice in the detail, once as the end date and once as the
        // ticket limit.
        assertEquals(shown.toString(), 2, java.util.Collections.frequency(shown, date));
        assertNotNull(((ImageView) ticketedDetail.findViewById(R.id.barcodeImage)).getDrawable());
    }

    @Test
    public void reservedCouponIsCancelledFromItsDetail() {
        // A reserved coupon worth 50 points, so cancelling should give 50 points back.
        StubState.Coupon juice = server.getState().addCoupon("C0201", "Juice for 50 points", false, 50);
        juice.state = StubState.CouponState.RESERVED;
        juice.requestNo = "R0201";
        // Points are read before the cancel so the refund can be checked as a difference.
        int points = server.getState().member.points;
        Activity host = couponTab();
        trialTab(host, 1);
        CouponDetailFragment detail = openDetail(host, CouponReservedListFragment.class, "Juice for 50 points");
        tapButton(detail, "cancelButton", "Cancel");
        AlertDialog cancel = (AlertDialog) dialog(detail, CouponDialog.class).getDialog();
        // Negative button Close, positive button Cancel coupon: the order the member sees on the
        // cancel dialog.
        assertEquals("Close", cancel.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Cancel coupon", cancel.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        AppStart.tap(cancel.getButton(DialogInterface.BUTTON_POSITIVE));
        TabHost.idle(3000);
        assertEquals(StubState.CouponState.AVAILABLE, juice.state);
        // For example, a member at 1200 points ends at 1250.
        assertEquals(points + 50, server.getState().member.points);
    }

    @Test
    public void reserveRefusedShowsTheStandInsMessage() {
        StubState.Coupon gone = server.getState().addCoupon("C0301", "Last cake coupon", false, 0);
        // Stock 3 is expected to show the few-left tag; stock 0 on the next coupon the sold-out
        // tag.
        gone.stock = 3;
        server.getState().addCoupon("C0302", "Sold out cake coupon", false, 0).stock = 0;
        Activity host = couponTab();
        // the stock tags: none at stock 100, few left at 3, sold out at 0
        List<View> items = AppStart.items(AppStart.screen(host, CouponAvailableListFragment.class).getView());
        // Tag texts come from the app's own string resources, so the test follows whatever wording
        // the resources hold.
        String few = host.getString(R.string.tag_stock_few), end = host.getString(R.string.tag_stock_end);
        // Each entry is a coupon name followed by the tags its row must show. The coffee coupon
        // has no tags, since the server stocks it at 100.
        for (List<String> row : List.of(List.of("Coffee 50 yen off"), List.of("Last cake coupon", few), List.of("Sold out cake coupon", end))) {
            // The first list item whose texts contain the coupon name is that coupon's row.
            List<String> shown = TabHost.texts(List.of(items.stream().filter(v -> TabHost.texts(List.of(v)).contains(row.get(0))).findFirst().get()));
            // Keeps only the two tag texts. For the last cake row, ["Last cake coupon", few, ...]
            // narrows to [few], which must equal row.subList(1, 2).
            shown.retainAll(List.of(few, end));
            assertEquals(row.subList(1, row.size()), shown);
        }
        CouponDetailFragment detail = openDetail(host, CouponAvailableListFragment.class, "Last cake coupon");
        // Stock drops after the detail is open, so the detail still offers Reserve but the server
        // refuses the request.
        gone.stock = 0; // the last ones taken meanwhile
        tapButton(detail, "issueButton", "Reserve");
        click(dialog(detail, ReserveCouponDialog.class), ResourceIds.reserveButton);
        TabHost.idle(3000);
        // A refused reserve leaves the coupon available on the server.
        assertEquals(StubState.CouponState.AVAILABLE, gone.state);
        AlertDialog refused = (AlertDialog) dialog(detail, CouponDialog.class).getDialog();
        // The refusal dialog shows the server's message text as is.
        assertEquals("out of stock", Shadows.shadowOf(refused).getMessage().toString());
        assertEquals("Close", refused.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void bonusPointCouponIsEnteredFromTheList() {
        StubState.BonusCampaign bp = server.getState().bonusCampaigns.get(0);
        int points = server.getState().member.points;
        Activity host = couponTab();
        // The first TabLayout under the coupon tab screen is its top strip; tab 1 there opens the
        // bonus-point list.
        TabLayout tabs = (TabLayout) TabHost.views(AppStart.screen(host, CouponTabFragment.class).getView(), null).stream()
                .filter(v -> v instanceof TabLayout).findFirst().get();
        AppStart.tap(tabs.getTabAt(1).view);
        TabHost.idle(3000);
        List<View> items = AppStart.items(AppStart.screen(host, CouponBonusPointListFragment.class).getView());
        assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, CouponBonusPointListFragment.class).requireView(), new ArrayList<>()));
        assertTrue(TabHost.texts(items).toString(), TabHost.texts(items).contains(bp.name));
        AppStart.tap(items, bp.name);
        TabHost.idle(3000);
        CouponBonusPointEntryFragment entry = AppStart.screen(host, CouponBonusPointEntryFragment.class);
        // The entry screen must be the host's top screen; the message names whatever was on top
        // instead.
        assertTrue(String.valueOf(TabHost.top(host)), TabHost.top(host) == entry);
        assertOpaque(entry);
        // two groups: the first group's own entry button
        View row = AppStart.items(entry.getView()).stream().filter(v -> TabHost.texts(List.of(v)).contains("Group G1")).findFirst().get();
        // The row's first BarrageGuardMaterialButton is its entry button.
        BarrageGuardMaterialButton enter = (BarrageGuardMaterialButton) TabHost.views(row, null).stream().filter(v -> v instanceof BarrageGuardMaterialButton).findFirst().get();
        assertEquals("Enter", enter.getText().toString());
        // performClick is called directly, not tapped at its drawn spot.
        enter.performClick();
        TabHost.idle(3000);
        assertEquals(List.of(), AppStart.placeholders(entry.requireView(), new ArrayList<>()));
        // Only the first group is entered; the second group's button is never pressed.
        assertEquals(Set.of("G1"), bp.enteredGroups);
        // Entering the group adds 10 points to the member's total on the server.
        assertEquals(points + 10, server.getState().member.points);
    }

    @Test
    public void partnerListShowsTheStandInsPartnersAndOpensOne() {
        // The partner list is reached from the bottom bar's coupon item on a fresh host, not
        // through the trial link.
        Activity host = TabHost.memberTabHost(server);
        host.findViewById(Ids.navigation_coupon).performClick();
        TabHost.idle(3000);
        List<View> items = AppStart.items(AppStart.screen(host, LMCPartnerListFragment.class).getView());
        assertTrue(TabHost.texts(items).toString(), TabHost.texts(items).containsAll(List.of("Stub Books", "Stub Travel")));
        // each partner's logo is the stand-in's image at the state's logo path, fitted in its row once it has loaded
        for (StubState.Partner partner : server.getState().partners) {
            // Each partner's row is the first list item whose texts contain its name.
            View row = items.stream().filter(v -> TabHost.texts(List.of(v)).contains(partner.name)).findFirst().get();
            // The row's first item_badge_image view holds the partner logo.
            ImageView logo = (ImageView) TabHost.views(row, ResourceIds.item_badge_image).get(0);
            // The scale type is polled because it only becomes FIT_CENTER once the logo has
            // loaded.
            assertNotNull(partner.name, AppStart.waitFor(() -> logo.getScaleType() == ImageView.ScaleType.FIT_CENTER ? logo : null));
            // The server records each request as "GET cdn.example/" plus the path, so the logo
            // path must appear in that form.
            assertTrue(server.requests.contains("GET cdn.example/" + partner.logoUrl));
        }
        AppStart.tap(items, "Stub Travel");
        // Tapping a partner starts an activity whose data is that partner's page URL.
        assertEquals("https://www.points.example/lm/LM02", Shadows.shadowOf(host).getNextStartedActivity().getDataString());
    }

    /**
     * Every test that uses the coupon tab starts from a new member tab host through here.
     */
    private static Activity couponTab() {
        Activity host = TabHost.memberTabHost(server);
        openCouponTab(host);
        return host;
    }

    /** The use-points tab's trial coupon link opens the coupon tab. */
    private static void openCouponTab(Activity host) {
        // The use-points tab holds the link that opens the coupon tab.
        host.findViewById(Ids.navigation_disuse).performClick();
        TabHost.idle(3000);
        UsePontaPointFragment use = AppStart.screen(host, UsePontaPointFragment.class);
        // Taps the list item showing this exact text; the link is found by its label, not by an
        // id.
        AppStart.tap(AppStart.items(use.getView()), "お試し引換券");
        // Four seconds of idling let the coupon tab and its first list load.
        TabHost.idle(4000);
        CouponTabFragment tab = AppStart.screen(host, CouponTabFragment.class);
        // The coupon tab must be the host's top screen, opened over the use-points tab.
        assertTrue(TabHost.top(host) == tab);
        assertOpaque(tab);
    }

    /**
     * Flung as the member flings it (the header scrolls away, also where the coupons fit the list), the list's last
     * coupon (the row before its end spacer) lies above the bottom navigation; no placeholder text shows before or after.
     */
    private static void toEnd(Activity host, Fragment screen, int listId) {
        RecyclerView list = screen.requireView().findViewById(listId);
        LinearLayoutManager lines = (LinearLayoutManager) list.getLayoutManager();
        // Position itemCount - 2 skips the trailing end spacer. With six items, the last coupon is
        // at position 4.
        java.util.function.Supplier<View> last = () -> lines.findViewByPosition(lines.getItemCount() - 2);
        // The row must exist, be seen, and end no lower than the bottom navigation's top, all
        // measured where drawn.
        java.util.function.BooleanSupplier above = () -> last.get() != null && AppStart.seen(last.get())
                && AppStart.drawn(last.get()).bottom <= AppStart.drawn(host.findViewById(ResourceIds.bottomNavigation)).top;
        assertEquals(List.of(), AppStart.placeholders(list, new ArrayList<>()));
        // Each round where the row is not yet above, the list is flung and the lambda returns
        // null, so waitFor retries. Once the row is above, or fling returns false because the list
        // cannot fling, the lambda returns true; the assert on the last line then decides.
        assertNotNull(AppStart.waitFor(() -> !above.getAsBoolean() && list.fling(0, 20_000) ? null : true));
        assertEquals(List.of(), AppStart.placeholders(list, new ArrayList<>()));
        assertTrue(String.valueOf(last.get()), above.getAsBoolean());
    }

    /** The list's row that shows this text. */
    private static View row(RecyclerView list, String text) {
        // AppStart.label finds the view with this text anywhere under the list, usually deep
        // inside a row.
        View row = AppStart.label(List.of(list), text);
        // Climbs parents until the direct child of the list, which is the row itself.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static CouponDetailFragment openDetail(Activity host, Class<? extends Fragment> list, String name) {
        // Taps the list item showing this name, then idles while the detail opens.
        AppStart.tap(AppStart.items(AppStart.screen(host, list).getView()), name);
        TabHost.idle(3000);
        CouponDetailFragment detail = AppStart.screen(host, CouponDetailFragment.class);
        // The detail must sit on top of the list it came from; the message names the top screen
        // otherwise.
        assertTrue(String.valueOf(TabHost.top(host)), TabHost.top(host) == detail);
        assertOpaque(detail);
        return detail;
    }

    /** The screen, added over the one it was opened from, draws every pixel of its area: nothing beneath shows through. */
    private static void assertOpaque(Fragment screen) {
        View root = screen.requireView();
        // A new ARGB_8888 bitmap starts with every pixel at alpha 0, so any spot the screen leaves
        // undrawn keeps alpha 0 and fails.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        // Samples every 20 pixels in both directions. For example, a 720-pixel-wide root (360dp at
        // xhdpi) is checked at x = 0, 20, ..., 700, which is 36 columns.
        for (int y = 0; y < drawn.getHeight(); y += 20) {
            for (int x = 0; x < drawn.getWidth(); x += 20) {
                assertEquals(screen.getClass().getSimpleName() + " at " + x + "," + y, 255, android.graphics.Color.alpha(drawn.getPixel(x, y)));
            }
        }
    }

    /** A tap on the trial tab's tab strip at this position, where it is drawn: the tab is selected. */
    private static void trialTab(Activity host, int position) {
        // Tapped at the tab's drawn view rather than selected in code, so the tap passes through
        // the real touch path.
        AppStart.tap(strip(host).getTabAt(position).view);
        TabHost.idle(3000);
        shows(host, position);
    }

    private static TabLayout strip(Activity host) {
        // The first TabLayout under the trial fragment's view is its strip.
        return (TabLayout) TabHost.views(AppStart.screen(host, CouponTrialFragment.class).getView(), null).stream()
                .filter(v -> v instanceof TabLayout).findFirst().get();
    }

    /** The trial tab's strip has this tab selected and its list is the one drawn. */
    private static void shows(Activity host, int position) {
        assertEquals(AppStart.drawn(strip(host)).toString(), position, strip(host).getSelectedTabPosition());
        // Strip positions 0, 1 and 2 map to the available, reserved and used list fragments.
        Class<? extends Fragment> list = List.of(CouponAvailableListFragment.class, CouponReservedListFragment.class, CouponUsedListFragment.class).get(position);
        // The list for that position must be the one on screen.
        assertTrue(list.getSimpleName(), AppStart.seen(AppStart.screen(host, list).requireView()));
    }

    /** The detail's button reads this and is tapped where it is drawn. */
    private static void tapButton(CouponDetailFragment detail, String field, String label) {
        // Reads the detail's private button field by reflection, so a renamed field fails here.
        View button = (View) ReflectionHelpers.getField(detail, field);
        assertEquals(label, ((android.widget.TextView) button).getText().toString());
        AppStart.tap(button);
    }

    /**
     * Returns the first added instance of the type among the parent's child fragments. A dialog
     * already removed is skipped even while the manager still lists it.
     */
    private static <T extends DialogFragment> T dialog(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        // Fails the test with a message naming the dialog type and the screen it was expected
        // over.
        throw new AssertionError("no " + type.getSimpleName() + " over " + parent);
    }

    private static void click(DialogFragment dialog, int id) {
        Dialog d = dialog.getDialog();
        // The dialog's content lives in its own window, so the id is searched from that window's
        // decor view.
        View v = d.getWindow().getDecorView().findViewById(id);
        assertNotNull(v);
        AppStart.tap(v);
    }
}
