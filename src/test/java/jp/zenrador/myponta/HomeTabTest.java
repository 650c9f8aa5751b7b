package jp.zenrador.myponta;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;


import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/** The member tab host's home tab, reached from the app's start as a signed-in full member of the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {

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
    public void theHomeTabShowsTheMembersPoints() {
        server.getState().setPoints(4321);
        AppStart.signIn(server, StubState.MemberKind.FULL);
        // a device on which the member has answered the notification and location permission dialogs with yes
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        PontaTabDrawerActivity host = (PontaTabDrawerActivity) AppStart.route(AppStart.launch(), 60_000);
        AppStart.idle(2_000);
        assertNotNull("no home tab: " + host.getSupportFragmentManager().getFragments(), AppStart.waitFor(() -> home(host)));
        // the home tab's profile gives the member's points to the host's app bar
        TextView points = host.findViewById(ResourceIds.pontaPointText);
        assertNotNull("no 4,321 points; stand-in requests: " + server.requests,
                AppStart.waitFor(() -> points.getText().toString().equals("4,321") ? points : null));
    }

    private static HomeFragment home(PontaTabDrawerActivity host) {
        return host.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment && f.isResumed())
                .map(f -> (HomeFragment) f).findFirst().orElse(null);
    }

}
