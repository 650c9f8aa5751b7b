/*
 * Runs the app under Robolectric against a stub server, signs in a full member, opens the barcode
 * dialog from home and closes it, then reads back the logging records the stub server captured.
 * Each record's last comma-separated field is Base64 content, which is decoded so the assertions
 * can match the screen and event JSON as text. The server starts once for the class and stops
 * after all tests.
 */
package analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.dialog.BarcodeDialogFragment;
import app.res.ResourceIds;
import jp.zenrador.myponta.data.repository.UserRepository;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import jp.zenrador.myponta.AppStart;
import stubserver.StubServer;
import stubserver.StubState;

/** Screen views and user actions reach the logging API as records the back end can read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoggingTest {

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
    public void theHomeScreenAndClosingTheBarcodeAreLogged() {
        // The device's UUIDs are copied into UserRepository so the app acts as this stub device;
        // the public UUID is then expected in each record.
        AppStart.signIn(server, StubState.MemberKind.FULL);
        StubState.Device device = server.getState().newDevice();
        device.login = "RID";
        UserRepository user = UserRepository.getInstance(ApplicationProvider.getApplicationContext());
        user.setUUID(device.uuid);
        user.setPublicUUID(device.publicUuid);
        AppStart.answerPermissions();
        FragmentActivity host = (FragmentActivity) AppStart.nextActivity(AppStart.launch());
        // Each step waits before the next one, so the screen or dialog it needs has been shown.
        AppStart.idle(3000);
        host.findViewById(ResourceIds.pontaCardBottomFloat).performClick();
        AppStart.idle(3000);
        DialogFragment dialog = null;
        // The barcode dialog is a child of one of the activity's fragments, so each top fragment's
        // child manager is searched; if none is found, dialog stays null and the click below
        // throws.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof BarcodeDialogFragment) {
                    dialog = (DialogFragment) c;
                }
            }
        }
        dialog.requireDialog().findViewById(ResourceIds.actionButtonId).performClick();
        AppStart.idle(3000);
        // The barcode screen's view (opened from home, P021800) and its closing, each under the member's public UUID.
        List<String> got = records();
        // Matching on the fixed leading fields plus the public UUID rules out records of other
        // kinds or other users.
        String prefix = "action,000010001," + device.publicUuid + ",";
        // On failure, each assertion prints every decoded record, showing what was actually sent.
        assertTrue(got.toString(), got.stream().anyMatch(r -> r.startsWith(prefix) && r.contains(",show,{\"screenID\":\"P020000\"")
                && r.contains("\"event_detail\":\"P021800\"")));
        assertTrue(got.toString(), got.stream().anyMatch(r -> r.startsWith(prefix) && r.contains(",close,{\"screenID\":\"P020000\"")
                && r.contains("\"event_detail\":\"P021800\"")));
        // The home's view, shown once the barcode is closed, is logged as a view of its screen.
        assertTrue(got.toString(), got.stream().anyMatch(r -> r.startsWith(prefix) && r.contains(",show,{\"screenID\":\"P021800\"")));
    }

    /** Each record the logging API received, its Base64 content decoded. */
    private static List<String> records() {
        List<String> out = new ArrayList<>();
        // Holds the shared state's lock while iterating, so a writer that takes the same lock
        // cannot add records mid-loop.
        synchronized (server.getState()) {
            for (JsonObject rec : server.getState().loggingRecords) {
                for (JsonElement e : rec.getAsJsonArray("logs")) {
                    String line = e.getAsString();
                    // For example, "a,b,QUJD" keeps "a,b," and decodes "QUJD" to "ABC"; the
                    // URL_SAFE flag reads content that uses - and _ in place of + and /.
                    String content = line.substring(line.lastIndexOf(',') + 1);
                    out.add(line.substring(0, line.lastIndexOf(',') + 1) + new String(Base64.decode(content, Base64.URL_SAFE), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }



}
