package jp.zenrador.myponta.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.location.LocationResult;

import java.util.List;
import java.util.stream.Collectors;

import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.geo.PPGEOEvent;
import jp.co.evvetro.ppsdk.geo.PPGEOResult;
import jp.co.evvetro.ppsdk.geo.l2.PP3GGeoEventReceiver;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.sns_fcm.MyFirebaseMessagingService;
import jp.zenrador.myponta.presentation.activity.PPNoticeActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;
import stubserver.StubServer;
import stubserver.StubState;

/** The marketing SDK as the app starts it: it authenticates, a notice message from its sender becomes a notification unless the app declines it, and a tap on its notice opens the app's PPNoticeActivity, which hands it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PPNoticeTest {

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
    public void theStartedSdkAuthenticatesAndItsNoticeTapReachesPPNoticeActivity() {
        AppStart.signIn(server, StubState.MemberKind.FULL);
        StubState.Device device = server.getState().newDevice();
        device.login = "RID";
        UserRepository.getInstance(ApplicationProvider.getApplicationContext()).setUUID(device.uuid);
        AppStart.nextActivity(AppStart.launch());
        assertTrue("the SDK did not authenticate", server.getState().ppDevices.containsValue("jp.zenrador.myponta"));

        // A tap on the SDK's notice notification, as the SDK builds its content intent.
        Context context = ApplicationProvider.getApplicationContext();
        Intent tap = new Intent("jp.co.evvetro.ppsdk.notice.action.PP_NOTICE_CLICK").setPackage(context.getPackageName());
        tap.putExtra("pp3_notification_flg", true);
        tap.putExtra("notification_id", "7");
        tap.putExtra("notification_title", "Nearby sale");
        tap.putExtra("trigger_kind", "time");
        ResolveInfo target = context.getPackageManager().resolveActivity(tap, 0);
        assertNotNull(target);
        assertEquals(PPNoticeActivity.class.getName(), target.activityInfo.name);
        Activity notice = Robolectric.buildActivity(PPNoticeActivity.class, tap).setup().get();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void anSdkNoticeMessageBecomesANotificationWhoseTapReachesPPNoticeActivity() {
        Activity host = AppStart.memberTabHost(server);
        Notification shown = notice(host);
        assertNotNull("the notice message made no notification", shown);
        assertEquals("Nearby sale", Shadows.shadowOf(shown).getContentTitle());
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PPNoticeActivity.class.getName(),
                host.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void theAppDeclinesTheNoticeForAMemberWhoIsNoNotificationTarget() {
        AppStart.signIn(server, StubState.MemberKind.TEMPORARY);
        Activity host = AppStart.route(AppStart.launch(), 30_000);
        assertNull("the SDK showed a notice the app declined", notice(host));
        // the SDK asked the app (PontaPPNoticeReceiver) before it dropped the notice
        assertTrue(Shadows.shadowOf(host.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "onNotificationWillPush".equals(i.getStringExtra("messageType"))));
    }

    @Test
    public void theGeoJobGivesItsNoticeWhenTheDeviceEntersAnAreaAndTellsTheAppWhenItLeaves() throws Exception {
        server.getState().addGeoTag(1, "Stub stores", 101, "at"); // the seeded area's tag: its notice on arrival
        Application app = ApplicationProvider.getApplicationContext();
        PendingIntent fused = startGeoJob(app);
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        fix(fused, 35.6581, 139.7017); // in Stub Mart Shibuya (200 m around 35.658, 139.7016)
        assertNotNull("no geo notice", AppStart.waitFor(() -> notifications.getNotification(101 + 777777)));
        fix(fused, 35.6579, 139.7015); // still in
        fix(fused, 34.70, 135.50); // far away
        assertNotNull("no left event", AppStart.waitFor(() -> geoEvents(app).size() > 1 ? app : null));
        assertEquals(List.of(PPGEOEvent.AT, PPGEOEvent.LEFT), geoEvents(app));
    }

    @Test
    public void anInsidePushFromTheSenderGivesTheNoticeOfTheAreaTheDeviceIsIn() throws Exception {
        server.getState().addGeoTag(1, "Stub stores", 102, "inside", 1); // the seeded area's tag: the seeded notice 102 on inside push 1
        Application app = ApplicationProvider.getApplicationContext();
        PendingIntent fused = startGeoJob(app);
        fix(fused, 35.6581, 139.7017); // in Stub Mart Shibuya

        Intent fcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        fcm.putExtra("from", "000000000000");
        fcm.putExtra("request_type", "insidePush");
        fcm.putExtra("pp2_asns_inside_push_id", "1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(fcm);
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotNull("the inside push gave no notice", AppStart.waitFor(() -> notifications.getNotification(102 + 777777)));
    }

    /** Signs in a full member, starts the app with the geo job on and gives the broadcast the SDK asked for location fixes on. */
    private static PendingIntent startGeoJob(Application app) {
        AppStart.signIn(server, StubState.MemberKind.FULL);
        AppStart.answerPermissions();
        AppStart.route(AppStart.launch(), 60_000);
        PPSDKManager.sharedManager(app).setGeoServiceFlag(true);

        // the SDK asks fused location for updates to this broadcast; fixes come to it as the fused provider sends them
        Intent updates = new Intent(app, PP3GGeoEventReceiver.class).setAction("jp.pp.geofence.location.changed").setPackage(app.getPackageName());
        PendingIntent fused = AppStart.waitFor(() -> PendingIntent.getBroadcast(app, -1555, updates,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE));
        assertNotNull("the SDK asked for no location updates", fused);
        return fused;
    }

    /** A location fix sent to the SDK as the fused provider sends it, then 2 s of the app's time. */
    private static void fix(PendingIntent fused, double latitude, double longitude) throws PendingIntent.CanceledException {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        fused.send(ApplicationProvider.getApplicationContext(), 0,
                new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(List.of(location))));
        AppStart.idle(2_000);
    }

    /** The geo events the SDK has broadcast to the app, in order. */
    private static List<PPGEOEvent> geoEvents(Application app) {
        return Shadows.shadowOf(app).getBroadcastIntents().stream().filter(i -> "jp.evvetro.android.geo.event".equals(i.getAction()))
                .map(i -> ((PPGEOResult) i.getSerializableExtra("intent_key_geo_result")).getGeoEvent()).collect(Collectors.toList());
    }

    /**
     * Hands a server push from the SDK's sender to the app's messaging service as FCM does, then runs the app until
     * the SDK has shown it (the notice id + 777777), or for 10 seconds; returns the notification or null.
     */
    private static Notification notice(Activity host) {
        Intent fcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        fcm.putExtra("from", "000000000000");
        fcm.putExtra("request_type", "serverPush");
        fcm.putExtra("pp2_asns_notice_id", "12");
        fcm.putExtra("title", "Nearby sale");
        fcm.putExtra("message", "Points up today");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(fcm);
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = null;
        for (long end = System.currentTimeMillis() + 10_000; shown == null && System.currentTimeMillis() < end; ) {
            AppStart.idle(100);
            shown = notifications.getNotification(12 + 777777);
        }
        return shown;
    }



}
