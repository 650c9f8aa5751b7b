package jp.zenrador.myponta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import androidx.fragment.app.DialogFragment;
import androidx.startup.InitializationProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.login.LoginHelper;
import androidx.work.WorkManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.SplashFragment;
import org.robolectric.Robolectric;
import stubserver.StubServer;
import stubserver.StubState;

/**
 * The program's start as the README's start command runs it: the stand-in back end (stubs/stubserver), then the
 * app under Robolectric the way Android starts it (the manifest's Application, made by Robolectric, then the
 * launcher activity), with the main looper run until the splash has routed on.
 */
final class AppStart {

    private AppStart() {
    }

    /** Starts the stand-in back end on a free port and points the app's back-end URLs at it. */
    static StubServer startServer() {
        StubServer server = StubServer.start(0);
        System.setProperty("myponta.server", server.baseUrl());
        return server;
    }

    /**
     * Makes the stand-in's member this kind and leaves the device as a finished login of that member leaves it:
     * terms agreed, the login status and the member's PID stored (RID login, OLA login or OLB login).
     */
    static void signIn(StubServer server, StubState.MemberKind kind) {
        StubState state = server.getState();
        state.setMemberKind(kind);
        Context context = ApplicationProvider.getApplicationContext();
        UserRepository user = UserRepository.getInstance(context);
        user.setTermsAgreement(true);
        user.setTermsOfUseDate("20230516000000");
        if (kind == StubState.MemberKind.TEMPORARY) {
            user.setOlbPid(state.member.pid);
            LoginHelper.saveLoginStatus(context, LoginHelper.LoginStatus.OLB_LOGGEDIN);
        } else if (kind == StubState.MemberKind.CARD_NUMBER) {
            user.setOlaPid(state.member.pid);
            LoginHelper.saveLoginStatus(context, LoginHelper.LoginStatus.OLA_LOGGEDIN);
        } else if (kind == StubState.MemberKind.FULL) {
            user.setPID(state.member.pid);
            LoginHelper.saveLoginStatus(context, LoginHelper.LoginStatus.LOGGEDIN);
        }
    }

    /** Launches the launcher activity as Android does: create, start, resume, visible. */
    static MainActivity launch() {
        // Android creates the manifest's providers before the first activity; Robolectric leaves that to the caller.
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider.class, "jp.zenrador.myponta.androidx-startup");
        }
        if (FirebaseApp.getApps(ApplicationProvider.getApplicationContext()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.zenrador.myponta.firebaseinitprovider");
        }
        // Robolectric's cookie manager fails on a null cookie, which BaseActivity hands back for a site never visited.
        CookieManager.getInstance().setCookie("https://point.recruit.co.jp/", "visited=1");
        return Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
    }

    /**
     * Runs the main looper (the clock moves on, the stand-in answers on the I/O threads) until the splash has
     * routed on: to another activity, which is then launched from its intent as Android would, or to another
     * screen (fragment or dialog) in MainActivity. Returns the activity showing that screen, or null on timeout.
     */
    static Activity route(MainActivity main, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                return start(next);
            }
            if (nextScreen(main) != null) {
                return main;
            }
        }
        return null;
    }

    /** The screen other than the splash that the activity shows, or null. */
    static Fragment nextScreen(FragmentActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !(f instanceof SplashFragment) && (f instanceof BaseFragment || f instanceof DialogFragment)) {
                shown = f;
            }
        }
        return shown;
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** Runs the main looper for about this much app time, letting background work post its results. */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Draws the activity's window (decor view) into a bitmap with the native graphics and writes it as a PNG. */
    static File draw(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
