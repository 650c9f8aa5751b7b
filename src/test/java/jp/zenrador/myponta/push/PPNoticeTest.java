package jp.zenrador.myponta.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.test.core.app.ApplicationProvider;


import java.lang.reflect.Method;

import jp.zenrador.myponta.data.repository.UserRepository;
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
import stubserver.StubServer;
import stubserver.StubState;

/** The marketing SDK as the app starts it: it authenticates, and a tap on its notice opens the app's PPNoticeActivity, which hands it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PPNoticeTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = (StubServer) app("startServer");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theStartedSdkAuthenticatesAndItsNoticeTapReachesPPNoticeActivity() {
        app("signIn", server, StubState.MemberKind.FULL);
        StubState.Device device = server.getState().newDevice();
        device.login = "RID";
        UserRepository.getInstance(ApplicationProvider.getApplicationContext()).setUUID(device.uuid);
        route((Activity) app("launch"));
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

    /** As AppStart.route, past the permission requests (intents without a component) the start makes on the way. */
    private static Activity route(Activity main) {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            app("idle", 100L);
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return (Activity) app("start", next);
            }
        }
        return main;
    }

    /** Calls the start helper jp.zenrador.myponta.AppStart (package-private there) by name. */
    private static Object app(String name, Object... args) {
        try {
            for (Method m : Class.forName("jp.zenrador.myponta.AppStart").getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

}
