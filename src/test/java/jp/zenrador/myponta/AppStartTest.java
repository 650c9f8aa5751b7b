package jp.zenrador.myponta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import jp.zenrador.myponta.common.PontaApplication;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.PurchaseCampaignFragment;
import jp.zenrador.myponta.presentation.fragment.TermsFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/** Starts the app as the start command does and checks where the splash leads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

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
    public void splashLeadsAFreshDeviceToTheTermsAndAFullMemberToTheMemberTabHost() {
        MainActivity main = AppStart.launch();
        assertTrue(main.getApplication() instanceof PontaApplication);

        assertSame(main, AppStart.route(main, 60_000));
        assertTrue(AppStart.nextScreen(main) instanceof TermsFragment);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("maintenance_android.json")));

        AppStart.signIn(server, StubState.MemberKind.FULL);
        Activity shown = AppStart.route(AppStart.launch(), 60_000);
        assertEquals(PontaTabDrawerActivity.class, shown.getClass());
    }

    @Test
    public void anAppLinkToThePurchaseCampaignOpensTheLauncherAndLeadsToTheCampaign() {
        AppStart.signIn(server, StubState.MemberKind.FULL);
        AppStart.answerPermissions();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.sdk.pointcard.example/operation/v6/universal_link/"
                + "?ul_content_id=PK28001&ul_mode=native&ul_campaign_id=PC01")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);

        AppStart.launchPrep();
        link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        Activity host = AppStart.route(Robolectric.buildActivity(MainActivity.class, link).setup().get(), 60_000);
        assertTrue(String.valueOf(host), host instanceof PontaTabDrawerActivity);
        assertNotNull(AppStart.waitFor(() -> AppStart.screen(host, PurchaseCampaignFragment.class)));
    }
}
