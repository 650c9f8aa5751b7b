/*
 * A single long Robolectric test that walks the notices opened from the toolbar bell, against one
 * stub server started for the class. It covers the unread badges, the info list and its campaign
 * tab, and the unread-only filter as notices are read. It also covers a read notice's period row,
 * the important list, and the back button's return to the tab the notices came from. Each step
 * relies on the read state left by the steps before it. That is why the filtered lists end empty
 * and the bell badge ends hidden. Private fields of the notice screens are reached through
 * AppStart.field, and opened notice pages are closed by popping the back stack directly.
 */
package jp.zenrador.myponta.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.fragment.ImportantFragment;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;
import jp.zenrador.myponta.presentation.fragment.InfoListFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import res.Ids;
import app.res.ResourceIds;
import stubserver.StubServer;
import stubserver.StubState;

/** Job 8: the bell opens the notices (info and important lists) with their unread badges. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticeTest {

    /**
     * Started once for the class and stopped after it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TabHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void bellOpensTheStandInsNoticesInBothLists() {
        // five notices: two more ended ones fill the list
        for (String id : List.of("N005", "N004", "N003")) {
            StubState.Notice ended = server.getState().addNotice(id, false, id.equals("N003") ? "Ended campaign" : "Ended " + id, null);
            // Category 0 for each ended notice.
            ended.category = 0;
            // Start and end are both set before the server's current time, so each notice has
            // already ended.
            ended.start = server.getState().dateTime(-10);
            ended.end = server.getState().dateTime(-1);
        }
        Activity host = TabHost.memberTabHost(server);
        // The tab host opens on the card; the toolbar's menu comes with a tab's screen.
        host.findViewById(Ids.navigation_collect).performClick();
        TabHost.idle(2000);
        // The bell is the toolbar action for action_notice, present only once a tab's screen has
        // put up its menu.
        View bell = TabHost.action(host, Ids.action_notice);
        // The stand-in's notices are unread: the bell shows its badge.
        assertEquals(View.VISIBLE, bell.findViewById(Ids.bell_badge).getVisibility());
        // Opening the bell leads to the info screen with the all-notices list.
        bell.performClick();
        TabHost.idle(3000);
        InfoFragment info = AppStart.screen(host, InfoFragment.class);
        assertTrue(TabHost.top(host) == info);
        // The all-notices list fragment is read from the info screen's private field.
        InfoListFragment all = (InfoListFragment) AppStart.field(info, "mInfoAllListFragment");
        assertEquals(List.of(), AppStart.placeholders(info.requireView(), new java.util.ArrayList<>()));
        List<String> shown = TabHost.texts(AppStart.items(all.getView()));
        // The server's two default info notices must both be listed.
        assertTrue(shown.toString(), shown.contains("Welcome to the app") && shown.contains("New campaign started"));
        // the ended campaign is listed as the app marks it: pinned, with its status label
        View endedRow = AppStart.items(all.getView()).stream().filter(v -> TabHost.texts(List.of(v)).contains("Ended campaign")).findFirst().orElse(null);
        assertNotNull(shown.toString(), endedRow);
        // The pinned status label comes from the app's own string resource.
        assertTrue(TabHost.texts(List.of(endedRow)).toString(), TabHost.texts(List.of(endedRow)).contains(host.getString(R.string.detail_status_pinned)));
        // The important notice belongs to the important list only, never to the info list.
        assertFalse(shown.toString(), shown.contains("Important: terms updated"));
        // The empty-list text must stay hidden while notices are listed.
        assertFalse("no empty-list text over the notices", all.getView().findViewById(R.id.listEmptyText).isShown());
        // The important notice is unread too: the notices' important badge shows it, as the bell does.
        ImageView badge = (ImageView) AppStart.field(AppStart.field(info, "mInfoToolBar"), "importantIcon");
        // A drawable with a positive intrinsic width shows a real image is drawn, not an empty
        // view.
        assertTrue(AppStart.drawn(badge).toString(), AppStart.seen(badge) && badge.getDrawable() != null && badge.getDrawable().getIntrinsicWidth() > 0);
        // the strip's campaign tab, tapped where it is drawn, shows its list
        AppStart.tap(((TabLayout) AppStart.field(info, "mTabLayout")).getTabAt(1).view);
        // Tapping tab 1 moves the pager to page 1.
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) AppStart.field(info, "mViewPager")).getCurrentItem());
        // Back to tab 0, so the following taps act on the all-notices list.
        AppStart.tap(((TabLayout) AppStart.field(info, "mTabLayout")).getTabAt(0).view);
        // With the unread-only box ticked, each listed notice opens its page and leaves the list once read; once all
        // are read the info badge goes.
        AppStart.tap(AppStart.label(List.of(info.getView()), "Only unread"));
        // Each notice is opened, its page closed, and the notice checked to be gone from the
        // filtered list. This depends on opening a notice marking it read.
        for (String title : List.of("Welcome to the app", "New campaign started")) {
            AppStart.tap(AppStart.items(all.getView()), title);
            TabHost.idle(1000);
            assertTrue(TabHost.top(host) instanceof PontaCardWebViewFragment);
            ((FragmentActivity) host).getSupportFragmentManager().popBackStackImmediate();
            TabHost.idle(1000);
            // The title is the assertion message, naming which notice stayed listed.
            assertFalse(title, TabHost.texts(AppStart.items(all.getView())).contains(title));
        }
        // With both info notices read, the toolbar's info badge is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, ((View) AppStart.field(AppStart.field(info, "mInfoToolBar"), "infoIcon")).getVisibility());
        // The filtered list now shows its empty text.
        assertTrue(AppStart.seen(AppStart.label(List.of(all.requireView()), "No unread notices")));
        // A read notice still shows its period: the badge and its dates as a range above its date and title.
        AppStart.tap(AppStart.label(List.of(info.getView()), "Only unread"));
        // Day and month have no zero padding, as the rows show them.
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("yyyy/M/d");
        java.time.ZonedDateTime now = server.getState().nowJst();
        View read = AppStart.items(all.getView()).stream().filter(v -> TabHost.texts(List.of(v)).contains("Welcome to the app")).findFirst().orElse(null);
        // A read row's texts in order: the period range, the notice date, the title, and the
        // Period badge. For example, the range runs from one day before to thirty days after the
        // server's current day.
        assertEquals(List.of(now.minusDays(1).format(day) + " – " + now.plusDays(30).format(day), now.format(day), "Welcome to the app", "Period"),
                TabHost.texts(List.of(read)));
        // Taps the view showing "Important" anywhere in the window.
        AppStart.tap(List.of(host.getWindow().getDecorView()), "Important");
        TabHost.idle(3000);
        ImportantFragment important = AppStart.screen(host, ImportantFragment.class);
        assertEquals(List.of(), AppStart.placeholders(important.requireView(), new java.util.ArrayList<>()));
        // The important notice: its title under its date (Gregorian year), tapping it opens its page.
        List<View> rows = AppStart.items(important.getView());
        String today = server.getState().nowJst().format(java.time.format.DateTimeFormatter.ofPattern("yyyy/M/d"));
        // The important list holds exactly one row, with these two texts in this order.
        assertEquals(List.of("Important: terms updated", today), TabHost.texts(rows));
        // its toolbar lies over its list
        View bar = important.requireView().findViewById(R.id.infoToolbarView);
        // The toolbar must be seen and end no lower than the top of the list.
        assertTrue(AppStart.drawn(bar).toString(), AppStart.seen(bar) && AppStart.drawn(bar).bottom <= AppStart.drawn(important.requireView().findViewById(R.id.infoRecyclerView)).top);
        rows.get(0).performClick();
        TabHost.idle(1000);
        assertTrue(TabHost.top(host) instanceof PontaCardWebViewFragment);
        // the toolbar's back button draws its image and, tapped where it is drawn, closes the notices for the tab they were opened from
        ((FragmentActivity) host).getSupportFragmentManager().popBackStackImmediate();
        // the important notice read, only the unread ones: the list says there are none
        AppStart.tap(AppStart.label(List.of(important.requireView()), "Only unread"));
        // With the important notice read, its filtered list is empty too.
        assertTrue(AppStart.seen(AppStart.label(List.of(important.requireView()), "No unread notices")));
        // The back button is read from the important screen's toolbar field.
        ImageView back = (ImageView) AppStart.field(AppStart.field(important, "mInfoToolBar"), "backButton");
        assertTrue(AppStart.drawn(back).toString(), AppStart.seen(back) && back.getDrawable() != null && back.getDrawable().getIntrinsicWidth() > 0);
        // Tapped where drawn. It must close the notices and leave the collect tab's screen on top,
        // the tab that was open when the bell was tapped.
        AppStart.tap(back);
        assertTrue(String.valueOf(TabHost.top(host)), TabHost.top(host) instanceof StorePontaPointFragment);
        // With every notice read, the bell of the tabs shows no badge.
        host.findViewById(Ids.navigation_disuse).performClick();
        // Another tab brings a fresh toolbar, so the bell badge is read again.
        TabHost.idle(2000);
        // With every notice read, the badge is INVISIBLE.
        assertEquals(View.INVISIBLE, TabHost.action(host, Ids.action_notice).findViewById(Ids.bell_badge).getVisibility());
    }
}
