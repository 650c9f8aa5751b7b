/*
 * Runs the app once, from launch to its first screen, against a StubServer, and saves a picture of
 * the splash and one of that screen. The server is started first and stopped in the finally block,
 * so a start that fails or stalls still frees it. An optional sign-in comes before the launch, so
 * the splash finds a device that is already logged in. AppStart does the launching, routing,
 * idling and drawing; this method only puts those calls in order and prints what it found.
 */
package jp.zenrador.myponta;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import jp.zenrador.myponta.presentation.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/**
 * The program's start (README: {@code mvn -B -ntp test -Dtest=Start}): starts the stand-in back end, launches the
 * app under Robolectric from the manifest's Application and the launcher activity, draws the splash to
 * target/splash.png, runs the app until the splash has routed to the next screen and draws that screen to
 * target/start.png. A fresh device goes to the terms; {@code -Dstart.member=FULL|CARD_NUMBER|TEMPORARY} starts as a
 * device on which that kind of member of the stand-in has logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = AppStart.startServer();
        try {
            // The empty default means no sign-in. Any other value must match a MemberKind constant
            // exactly, or valueOf throws IllegalArgumentException before anything is launched.
            String member = System.getProperty("start.member", "");
            if (!member.isEmpty()) {
                AppStart.signIn(server, StubState.MemberKind.valueOf(member));
            }
            File splash = new File("target/splash.png");
            MainActivity main = AppStart.launch(splash.getPath());
            // Gives the splash a limit of 60_000 to hand over to the next screen. A null result
            // fails the assert below, whose message lists the requests the server saw, so a
            // stalled start shows how far it got.
            Activity shown = AppStart.route(main, 60_000);
            assertNotNull("the splash did not route on; stand-in requests: " + server.requests, shown);
            // Gives the next screen's queued work 3_000 more to run, so the picture shows it
            // loaded rather than half drawn.
            AppStart.idle(3_000);
            File file = AppStart.draw(shown, "target/start.png");
            // Only a FragmentActivity can host a fragment screen. For any other activity, the
            // printed line names just the activity.
            Fragment screen = shown instanceof FragmentActivity ? AppStart.nextScreen((FragmentActivity) shown) : null;
            System.out.println("splash: " + splash + "; first screen: " + shown.getClass().getSimpleName()
                    + (screen == null ? "" : " / " + screen.getClass().getSimpleName()) + " -> " + file);
        } finally {
            server.stop();
        }
    }
}
