/*
 * Sends FCM messages to MyFirebaseMessagingService under Robolectric and checks which ones become
 * notifications and where a tap on one leads. The message helper builds each message as a Bundle
 * in the FCM library's own layout, receive passes it to a new service instance and idles the app,
 * and notifications reads what was posted. The tap helper follows a notification's content intent
 * through NotificationActivity and MainActivity to the PontaTabDrawerActivity host, where screens
 * are then awaited through AppStart. signIn has to run before messages arrive, because it sets up
 * the member, device ids, providers and cookie that a launch would normally set up.
 */
package jp.zenrador.myponta.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.webkit.CookieManager;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.List;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;
import jp.zenrador.myponta.presentation.fragment.InfoListFragment;
import jp.zenrador.myponta.network.sns_fcm.MyFirebaseMessagingService;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.NotificationActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import jp.zenrador.myponta.AppStart;
import stubserver.StubServer;
import stubserver.StubState;

/** The app's FCM messages: which become notifications, and where a tap on one leads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {

    /**
     * Started once for the class and shared by every test.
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
    public void aMessageBecomesANotificationWhoseTapRoutesIntoTheApp() {
        signIn();
        // Target screen P021800 leads to the home screen, and no userClassFilter means no member
        // is excluded.
        receive(message("Your card", "P021800", null));
        List<Notification> shown = notifications();
        // Exactly one notification shows that the message was posted once.
        assertEquals(1, shown.size());
        assertEquals("Your card", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        FragmentActivity host = tap(shown.get(0));
        assertNotNull("the home screen did not open", AppStart.waitFor(() -> AppStart.screen(host, HomeFragment.class)));
    }

    @Test
    public void aNoticePushToAPageOnTheUrlListOpensTheBrowserOnceAndTheNoticesListFillsOnTheWayBack() {
        signIn();
        AppStart.answerPermissions();
        String url = "https://www.points.example/news/1"; // on the stand-in's url_list (StubState): the app opens it in the browser
        Bundle notice = message("News", "P030101", null);
        notice.putString("infoDetailURL", url);
        receive(notice);
        // Following the tap lands on the notices screen, InfoFragment.
        FragmentActivity host = tap(notifications().get(0));
        assertNotNull(AppStart.waitFor(() -> AppStart.screen(host, InfoFragment.class)));
        // browsed drains the recorded started activities, so this count covers only what happened
        // since the tap.
        assertEquals(1, browsed(host, url));
        // the member comes back from the browser to the notices, and goes back to the home
        AppStart.leaveAndComeBack(host);
        // The notices list fragment is created lazily, so the wait keeps returning null until the
        // field is set and its list shows the expected item.
        assertNotNull(AppStart.waitFor(() -> {
            InfoListFragment all = (InfoListFragment) AppStart.field(AppStart.screen(host, InfoFragment.class), "mInfoAllListFragment");
            return all == null ? null : AppStart.label(AppStart.items(all.requireView()), "Welcome to the app");
        }));
        // Back leaves the notices screen; the wait ends when InfoFragment is no longer on screen.
        host.onBackPressed();
        assertNotNull(AppStart.waitFor(() -> AppStart.screen(host, InfoFragment.class) == null ? host : null));
        // Two seconds of idle time give any delayed browser launch a chance to happen, so a count
        // of 0 shows the URL was opened only once.
        AppStart.idle(2_000);
        assertEquals(0, browsed(host, url));
    }

    /** The member taps the notification: NotificationActivity routes into the app; the host it leads to. */
    private static FragmentActivity tap(Notification shown) {
        // The notification must lead to NotificationActivity, which forwards to MainActivity and
        // finishes itself.
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        Activity notification = AppStart.start(tap);
        Intent next = Shadows.shadowOf(notification).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(notification.isFinishing());
        // MainActivity is started and advanced to its next activity, which must be the tab host.
        FragmentActivity host = (FragmentActivity) AppStart.nextActivity(AppStart.start(next));
        assertEquals(PontaTabDrawerActivity.class, host.getClass());
        return host;
    }

    /** How many times the host has opened this URL in the browser since last asked. */
    private static int browsed(Activity host, String url) {
        int n = 0;
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // queue and counts only matching data URLs.
        for (Intent i; (i = Shadows.shadowOf(host).getNextStartedActivity()) != null; ) {
            n += url.equals(i.getDataString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void adjustMessagesSdkMessagesAndMessagesForOtherMembersShowNothing() {
        signIn();
        AppStart.nextActivity(AppStart.launch()); // the start also starts the marketing SDK, which learns its FCM sender
        Bundle adjust = message("Adjust", "P040301", null);
        adjust.putString("adjust_purpose", "uninstall detection");
        // A message carrying adjust_purpose is Adjust's uninstall check and must post nothing.
        receive(adjust);
        // Filter "OLBID" leaves out this member, whose device login is "RID".
        receive(message("Only temporary members", "P040301", "OLBID"));
        Bundle sdk = message("From the marketing SDK", "P040301", null);
        // A sender that is the SDK's topic makes the app leave the message to the SDK, so the app
        // posts nothing itself.
        sdk.putString("from", "/topics/000000000000_all");
        receive(sdk);
        // All three messages are ignored, so the count is still 0.
        assertEquals(0, notifications().size());

        // "RID" is in the filter list, so this message is shown; the count is cumulative, which is
        // why it becomes 1.
        receive(message("For members", "P040301", "RID,auID"));
        assertEquals(1, notifications().size());
    }

    /** An FCM message as the FCM library hands it over: notification title and body, data, sender. */
    private static Bundle message(String title, String targetScreen, String userClassFilter) {
        // The gcm.n.* keys hold the notification part that RemoteMessage exposes as title and
        // body; the data keys targetScreen, PushType and userClassFilter are read by the app.
        Bundle b = new Bundle();
        b.putString("from", "123456789");
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", title + " body");
        b.putString("targetScreen", targetScreen);
        b.putString("PushType", "1");
        if (userClassFilter != null) {
            b.putString("userClassFilter", userClassFilter);
        }
        return b;
    }

    private static void receive(Bundle message) {
        // A fresh service instance is used for each message, and 500 ms of idle time let any
        // asynchronous posting finish before the count is read.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(message));
        AppStart.idle(500);
    }

    private static List<Notification> notifications() {
        Context context = ApplicationProvider.getApplicationContext();
        // Returns every notification posted so far in the test, not just the latest one.
        return Shadows.shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** AppStart.signIn as a full member, plus the device the login registered on the back end. */
    private static void signIn() {
        AppStart.signIn(server, StubState.MemberKind.FULL);
        // The device gets login "RID", so userClassFilter values are matched against RID; both its
        // uuid and its public uuid are stored for the app.
        StubState.Device device = server.getState().newDevice();
        device.login = "RID";
        UserRepository user = UserRepository.getInstance(ApplicationProvider.getApplicationContext());
        user.setUUID(device.uuid);
        user.setPublicUUID(device.publicUuid);
        // What a launch sets up first (AppStart.launch): the manifest's providers and a cookie for BaseActivity.
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider.class, "jp.zenrador.myponta.androidx-startup");
        }
        if (FirebaseApp.getApps(ApplicationProvider.getApplicationContext()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.zenrador.myponta.firebaseinitprovider");
        }
        CookieManager.getInstance().setCookie("https://point.recruit.co.jp/", "visited=1");
    }



}
