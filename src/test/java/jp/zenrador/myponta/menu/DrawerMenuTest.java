/*
 * Drives the member tab host's side menu under Robolectric against one StubServer, which starts
 * once before the class and stops after it. Each test opens its own host through MenuHost or
 * AppStart. Menu items are fired through the NavigationView's menu by id rather than by tapping
 * drawer rows, and a short idle follows before the shown fragment is looked up. Results are read
 * from what the app leaves behind: the fragment shown, the last URL a WebView loaded, the next
 * started activity's intent, the login state and the clipboard.
 */
package jp.zenrador.myponta.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.navigation.NavigationView;

import app.dialog.MessageDialogFragment;
import app.login.LoginHelper;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.CommonMenuContentFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.SettingMenuFragment;
import jp.zenrador.myponta.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** The member tab host's side menu: settings, help, logout and the PID in its header (and the card-number host's PID). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerMenuTest {

    /**
     * One server for the whole class; the PID tests read its member to know what the header should
     * show.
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

    /**
     * Fires an item by id without opening the drawer. The assertion comes first because
     * performIdentifierAction only returns false for an unknown id, so a missing item fails here
     * with its id instead of doing nothing.
     */
    private static void menu(PontaTabDrawerActivity host, int id) {
        NavigationView nav = host.findViewById(R.id.navigationView);
        assertNotNull("side menu has item " + id, nav.getMenu().findItem(id));
        nav.getMenu().performIdentifierAction(id, 0);
        // One second lets the item's fragment transaction and any request it starts run before the
        // caller looks for the result.
        MenuHost.idle(1_000);
    }

    @Test
    public void theFirstStartsHeaderHoldsTheBellAndTheRank() {
        androidx.appcompat.widget.Toolbar toolbar = jp.zenrador.myponta.AppStart.memberTabHost(server).findViewById(R.id.toolbar);
        // Exactly two items, so an added or lost toolbar item fails here. Both must be inflated
        // with an action view, not plain menu entries.
        assertEquals(2, toolbar.getMenu().size());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_notice).getActionView());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_rankMyself).getActionView());
        // before the profile loads, the title and the points show no placeholder
        assertEquals(List.of(), jp.zenrador.myponta.AppStart.placeholders(toolbar, new ArrayList<>()));
    }

    @Test
    public void settingsLeadToTheSystemNotificationSwitch() {
        // Settings are opened from the host that MenuHost.open leaves on its coupon tab.
        PontaTabDrawerActivity host = MenuHost.open(server);
        menu(host, R.id.navigation_side_menu_settings);
        SettingMenuFragment settings = MenuHost.shown(host, SettingMenuFragment.class);
        // The fragment list is the failure message, so a failure shows what was on screen instead.
        assertNotNull(MenuHost.fragments(host), settings);
        assertEquals(List.of(), jp.zenrador.myponta.AppStart.placeholders(settings.requireView(), new ArrayList<>()));
        // Row 0 is bound and clicked through the adapter, since the list may have laid out no
        // rows.
        MenuHost.tapRow(MenuHost.find(settings.requireView(), RecyclerView.class), 0);
        // The intent comes from the shadow's queue of started activities; the system screen is
        // never really started.
        Intent system = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // The app-details action takes a package URI, "package:" followed by the app's own package
        // name.
        assertEquals("package:" + host.getPackageName(), system.getDataString());
    }

    @Test
    public void helpMenuOpensTheChosenHelpPage() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        menu(host, R.id.navigation_side_menu_rules_info);
        CommonMenuContentFragment help = MenuHost.shown(host, CommonMenuContentFragment.class);
        assertNotNull(help);
        assertEquals(List.of(), jp.zenrador.myponta.AppStart.placeholders(help.requireView(), new ArrayList<>()));

        // Row 3 is the entry whose page the URL below names; reordering the help list changes
        // which page this opens.
        MenuHost.tapRow(MenuHost.find(help.requireView(), RecyclerView.class), 3);
        PontaCardWebViewFragment page = MenuHost.shown(host, PontaCardWebViewFragment.class);
        assertNotNull(page);
        WebView web = MenuHost.find(page.requireView(), WebView.class);
        // Only the last URL the WebView shadow recorded is compared, so any later load would
        // replace it.
        assertEquals("https://faq.loyalty.example/category/general?openExternalBrowser=0", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheLoginAndGoesBackToTheStart() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        Context context = ApplicationProvider.getApplicationContext();
        // Without a signed-in member at the start, the logged-out check below would prove nothing.
        assertTrue(LoginHelper.isLoggedIn(context));
        menu(host, R.id.navigation_side_menu_logout);

        // The confirmation is looked for one level down, in the child managers of the activity's
        // fragments. A dialog shown from the activity's own manager would not be found.
        MessageDialogFragment dialog = null;
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            // Fragments no longer added are passed over, since asking them for their child manager
            // may throw.
            for (androidx.fragment.app.Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.List.<androidx.fragment.app.Fragment>of()) {
                if (c instanceof MessageDialogFragment) {
                    // If several dialogs are present, the last one found is used.
                    dialog = (MessageDialogFragment) c;
                }
            }
        }
        // The fragment tree is the failure message when no dialog was found.
        assertNotNull("logout asks first: " + MenuHost.fragments(host), dialog);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the positive button's logout and the navigation after it run.
        MenuHost.idle(1_000);

        assertFalse(LoginHelper.isLoggedIn(context));
        // Logout must start MainActivity and finish the tab host.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void theDrawerHeaderShowsAndCopiesTheMembersPid() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        String pid = server.getState().member.pid;
        android.widget.TextView pidText = host.findViewById(R.id.pidText);
        // The header groups the digits in fours. The regex puts a space after every four digits
        // that another digit follows, so 1234567890123456 becomes "1234 5678 9012 3456", with no
        // trailing space.
        assertEquals(pid.replaceAll("(\\d{4})(?=\\d)", "$1 "), pidText.getText().toString());
        MenuHost.tap(host.findViewById(R.id.pidCopyButton));
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the plain PID, without the display spaces.
        assertEquals(pid, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theCardNumberMembersDrawerCopiesThePidItShows() {
        // A card-number member lands on a plain Activity whose drawer names its PID view
        // drawerPidText.
        android.app.Activity host = jp.zenrador.myponta.AppStart.host(server, stubserver.StubState.MemberKind.CARD_NUMBER);
        String pid = server.getState().member.pid;
        android.widget.TextView pidText = host.findViewById(R.id.drawerPidText);
        assertEquals(pid.replaceAll("(\\d{4})(?=\\d)", "$1 "), pidText.getText().toString());
        MenuHost.tap(host.findViewById(R.id.pidCopyButton));
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // Checked first so an empty clipboard fails with a message; getPrimaryClip returns null
        // when nothing was copied.
        assertTrue("nothing copied", clip.hasPrimaryClip());
        assertEquals(pid, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
