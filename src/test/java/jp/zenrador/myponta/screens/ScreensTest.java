package jp.zenrador.myponta.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.dialog.BarcodeDisplayDialog;
import app.dialog.LoginTopOlbConfirmDialog;
import app.dialog.MessageDialogFragment;
import app.login.LoginHelper;
import app.res.ResourceIds;
import app.util.AppUtils;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.common.ServerSetting;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.OlaActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;
import jp.zenrador.myponta.presentation.fragment.BarcodeDisplayUpdateFragment;
import jp.zenrador.myponta.presentation.fragment.CardIntegrationFragment;
import jp.zenrador.myponta.presentation.fragment.LoginFragment;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.OlaStorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.PlacardStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberMaintenanceNoticeFragment;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/** Screens reached from the hosts and the start that no other test opens, driven from their openers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetStandIn() {
        StubState state = server.getState();
        state.barcodeDisplayUpdateVersion = "0.0.0";
        state.olbMaintenance = false;
        state.maintenanceType = "M1";
        state.setPoints(1200);
    }

    @Test
    public void cardNumberMembersCollectTabShowsTheMembersPoints() {
        server.getState().setPoints(2468);
        Activity host = host(StubState.MemberKind.CARD_NUMBER);
        assertEquals(OlaActivity.class, host.getClass());
        host.findViewById(R.id.navigation_collect).performClick();
        OlaStorePontaPointFragment collect = AppStart.waitFor(() -> screen(host, OlaStorePontaPointFragment.class));
        assertNotNull(collect);
        // the stand-in's two pickup services, as tiles
        assertNotNull(AppStart.texts(collect.requireView(), new ArrayList<>()).toString(), AppStart.waitFor(() -> views(items(collect.requireView()), ResourceIds.twoImageFirst) == 2 ? collect : null));
        assertEquals("2,468", ((TextView) host.findViewById(ResourceIds.pontaPointText)).getText().toString());
    }

    @Test
    public void anOlderAppThanTheBarcodeDisplayVersionShowsTheMembersBarcodeThenTheUpdate() {
        server.getState().barcodeDisplayUpdateVersion = "999.0.0";
        server.getState().setPoints(3579);
        AppStart.signIn(server, StubState.MemberKind.FULL);
        MainActivity main = AppStart.launch();
        BarcodeDisplayUpdateFragment update = AppStart.waitFor(() -> screen(main, BarcodeDisplayUpdateFragment.class));
        assertNotNull(update);
        BarcodeDisplayDialog dialog = AppStart.waitFor(() -> screen(main, BarcodeDisplayDialog.class));
        assertNotNull(dialog);
        List<String> shown = AppStart.texts(dialog.requireDialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(AppUtils.formatCardWideSpaced(server.getState().member.pid)));
        assertNotNull(AppStart.waitFor(() -> AppStart.texts(dialog.requireDialog().getWindow().getDecorView(), new ArrayList<>()).contains("3,579") ? dialog : null));
        // the update button opens the app's store page
        dialog.requireDialog().findViewById(ResourceIds.buttonId).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=jp.zenrador.myponta", store.getDataString());
    }

    @Test
    public void aTemporaryMembersPontaIdLoginIntegratesTheTemporaryCardIntoTheAccount() throws Exception {
        StubState state = server.getState();
        // a fresh device takes a temporary membership (store points now) and collects points on it
        AppStart.signIn(server, StubState.MemberKind.NONE);
        MainActivity main = (MainActivity) AppStart.route(AppStart.launch(), 30_000);
        click(AppStart.waitFor(() -> screen(main, PlacardStatusSelectFragment.class)), "primaryButton");
        click(AppStart.waitFor(() -> screen(main, LoginTopFragment.class)), "secondaryButton");
        ((View) AppStart.field(AppStart.field(AppStart.waitFor(() -> screen(main, LoginTopOlbConfirmDialog.class)), "binding"), "actionButton")).performClick();
        Activity temporary = started(main);
        assertEquals(TemporaryMemberActivity.class, temporary.getClass());
        state.setPoints(300);
        // the status the splash saves for a temporary member at the app's next start (a test's app keeps its process)
        LoginHelper.saveLoginStatus(temporary, LoginHelper.LoginStatus.OLB_LOGGEDIN);
        // the member logs in with a Ponta ID of their own, from the host's login tab
        state.openPontaIdAccount("111122223333444", 1000);
        temporary.findViewById(R.id.navigation_collect).performClick();
        MessageDialogFragment askFragment = AppStart.waitFor(() -> screen(temporary, MessageDialogFragment.class));
        assertNotNull(((FragmentActivity) temporary).getSupportFragmentManager().getFragments().toString(), askFragment);
        AlertDialog ask = (AlertDialog) askFragment.requireDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(AppStart.waitFor(() -> screen(temporary, SelectRecruitKddiLoginFragment.class)), "secondaryButton");
        WebView web = (WebView) AppStart.field(AppStart.field(AppStart.waitFor(() -> screen(temporary, LoginFragment.class)), "mBinding"), "webView");
        Uri page = Uri.parse(AppStart.waitFor(() -> shadowOf(web).getLastLoadedUrl()));
        String done = post(page.buildUpon().clearQuery().build().toString(), "sid=" + page.getQueryParameter("sid")
                + "&login_id=" + Uri.encode(state.member.loginId) + "&password=" + Uri.encode(state.member.password));
        // the auth-complete redirect, as the WebView hands it to the screen's client
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(done); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        }));

        // the login goes on to the card integration, which moves the temporary card's points into the account
        CardIntegrationFragment integration = AppStart.waitFor(() -> screen(temporary, CardIntegrationFragment.class));
        assertNotNull(((FragmentActivity) temporary).getSupportFragmentManager().getFragments().toString(), integration);
        View content = (View) AppStart.field(AppStart.field(integration, "mBinding"), "contentGroup");
        assertNotNull(AppStart.waitFor(() -> content.getVisibility() == View.VISIBLE ? content : null));
        assertEquals(1300, state.member.points);
        assertTrue(state.olbCards.isEmpty());
        assertFalse(UserRepository.isValidPid(UserRepository.getInstance(temporary).getOlbPid()));
        click(integration, "actionButton");
        assertEquals(PontaTabDrawerActivity.class, started(temporary).getClass());
    }

    @Test
    public void temporaryCardMaintenanceStopsATemporaryMembersSplashAtItsNotice() {
        // the barcode stays usable: the notice shows the temporary member's card
        server.getState().olbMaintenance = true;
        server.getState().maintenanceType = "M3";
        AppStart.signIn(server, StubState.MemberKind.TEMPORARY);
        MainActivity main = AppStart.launch();
        assertEquals(main, AppStart.route(main, 30_000));
        assertTrue(String.valueOf(AppStart.nextScreen(main)), AppStart.nextScreen(main) instanceof TemporaryMemberMaintenanceNoticeFragment);
        String number = AppUtils.formatCardWideSpaced(server.getState().member.pid);
        assertNotNull(AppStart.waitFor(() -> AppStart.texts(AppStart.nextScreen(main).requireView(), new ArrayList<>()).contains(number) ? number : null));
    }

    /** The activity this one started next (a system screen without a component is passed over), launched as Android would. */
    private static Activity started(Activity from) {
        Intent next = AppStart.waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                i = shadowOf(from).getNextStartedActivity();
            }
            return i;
        });
        assertNotNull("no activity started", next);
        // Robolectric's cookie manager fails on a null cookie, as AppStart.launch notes; a visited site has one.
        CookieManager.getInstance().setCookie("https://point.recruit.co.jp/", "visited=1");
        Activity started = AppStart.start(next);
        AppStart.idle(2000);
        return started;
    }

    /** Taps the view the screen's binding holds under this name. */
    private static void click(Fragment screen, String name) {
        ((View) AppStart.field(AppStart.field(screen, "mBinding"), name)).performClick();
        AppStart.idle(1_000);
    }


    /** Posts a form as the browser would, and gives the redirect's location (or the page). */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location")
                : new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The member of this kind signed in, the app launched and routed on to its host. */
    private static Activity host(StubState.MemberKind kind) {
        AppStart.signIn(server, kind);
        // a device on which the member has answered the notification and location permission dialogs with yes
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Activity host = AppStart.route(AppStart.launch(), 30_000);
        AppStart.idle(2000);
        return host;
    }


    /** The list items under root, each bound as its list binds it. */
    @SuppressWarnings("unchecked")
    private static List<View> items(View root) {
        List<View> out = new ArrayList<>();
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                out.add(holder.itemView);
                out.addAll(items(holder.itemView));
            }
        }
        for (int i = 0; root instanceof ViewGroup && !(root instanceof RecyclerView) && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(items(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** How many of these views (or views under them, outside lists) have this id. */
    private static int views(List<View> roots, int id) {
        int n = 0;
        for (View v : roots) {
            n += v.getId() == id ? 1 : 0;
            for (int i = 0; v instanceof ViewGroup && !(v instanceof RecyclerView) && i < ((ViewGroup) v).getChildCount(); i++) {
                n += views(List.of(((ViewGroup) v).getChildAt(i)), id);
            }
        }
        return n;
    }

    /** The last resumed fragment of this type, in the activity or nested in its screens. */
    private static <T extends Fragment> T screen(Activity host, Class<T> type) {
        return AppStart.screen(host, type, Fragment::isResumed);
    }
}
