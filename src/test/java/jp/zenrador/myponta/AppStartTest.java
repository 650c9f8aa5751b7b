package jp.zenrador.myponta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import jp.zenrador.myponta.common.PontaApplication;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.TermsFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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
}
