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
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.login.LoginHelper;
import androidx.work.WorkManager;
import app.dialog.LoadingDialogFragment;
import app.dialog.MessageDialogFragment;
import com.squareup.picasso.PicassoProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.SplashFragment;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;
import stubserver.StubState;

/**
 * The program's start as the README's start command runs it: the stand-in back end (stubs/stubserver), then the
 * app under Robolectric the way Android starts it (the manifest's Application, made by Robolectric, then the
 * launcher activity), with the main looper run until the splash has routed on.
 */
public final class AppStart {

    private AppStart() {
    }

    /** The first stand-in's port: the app's clients, built once a process (ApiClients), keep the URL they saw. */
    private static int port;

    /**
     * Starts the stand-in back end (with fresh state) on a free port, the same one for every server of this JVM,
     * and points the app's back-end URLs at it.
     */
    public static StubServer startServer() {
        StubServer server = StubServer.start(port);
        port = server.port();
        System.setProperty("myponta.server", server.baseUrl());
        // the PID key the code holds as a placeholder (PidEncryptor): a test key made here, which the stand-in reads
        // as an opaque member parameter
        System.setProperty("myponta.pidKey", "000102030405060708090A0B0C0D0E0F");
        return server;
    }

    /**
     * Makes the stand-in's member this kind and leaves the device as a finished login of that member leaves it:
     * terms agreed, the device registered with the back end and logged in, the login status and the member's PID
     * stored (RID login, OLA login or OLB login).
     */
    public static void signIn(StubServer server, StubState.MemberKind kind) {
        freshProcess();
        StubState state = server.getState();
        state.setMemberKind(kind);
        Context context = ApplicationProvider.getApplicationContext();
        UserRepository user = UserRepository.getInstance(context);
        user.setTermsAgreement(true);
        user.setTermsOfUseDate("20230516000000");
        if (kind != StubState.MemberKind.NONE) {
            // the device the login registered with the back end, logged in as that kind of member
            StubState.Device device = state.newDevice();
            device.login = kind == StubState.MemberKind.TEMPORARY ? "OLBID" : kind == StubState.MemberKind.CARD_NUMBER ? "OLAID" : "RID";
            user.setUUID(device.uuid);
            user.setPublicUUID(device.publicUuid);
        }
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
    public static MainActivity launch() {
        launchPrep();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Launches the launcher activity as {@link #launch()} does, drawing its first frame (the splash, before the
     * main looper runs any answer of the back end) to this PNG file.
     */
    public static MainActivity launch(String firstFramePng) throws IOException {
        launchPrep();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        draw(controller.get(), firstFramePng);
        return controller.visible().get();
    }

    /** Android creates the manifest's providers before the first activity; Robolectric leaves that to the caller. */
    static void launchPrep() {
        freshProcess();
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider.class, "jp.zenrador.myponta.androidx-startup");
        }
        if (FirebaseApp.getApps(ApplicationProvider.getApplicationContext()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.zenrador.myponta.firebaseinitprovider");
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "jp.zenrador.myponta.com.squareup.picasso");
        // Robolectric's cookie manager fails on a null cookie, which BaseActivity hands back for a site never visited.
        CookieManager.getInstance().setCookie("https://point.recruit.co.jp/", "visited=1");
    }

    /**
     * As a new process of the app starts (a test's app is new, the JVM is not): the screens' and buttons' static
     * flags as at class loading, and no repository singleton, as these keep the first context they were given.
     */
    private static void freshProcess() {
        BaseFragment.isDisplayingMaintenanceScreen = false;
        ReflectionHelpers.setStaticField(LoadingDialogFragment.class, "dialog", null);
        ReflectionHelpers.setStaticField(LoadingDialogFragment.class, "activity", null);
        ReflectionHelpers.setStaticField(MessageDialogFragment.class, "showing", false);
        BaseFragment.setAuAuthTokenFlag(false);
        try {
            java.lang.reflect.Field guard = BarrageGuardMaterialButton.class.getDeclaredField("clickAllowed");
            guard.setAccessible(true);
            guard.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (String name : new String[] {"UserRepository", "MaintenanceNoticeRepository", "InfoRepository",
                "NotificationRepository", "OpeSettingRepository", "ImportantRepository", "ServerDateRepository",
                "RankRepository", "DailyMovieRepository", "AppUserRepository", "LMCRepository", "PurchaseRepository"}) {
            try {
                Class<?> type = Class.forName("jp.zenrador.myponta.data.repository." + name);
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the main looper (the clock moves on, the stand-in answers on the I/O threads) until the splash has
     * routed on: to another activity, which is then launched from its intent as Android would, or to another
     * screen (fragment or dialog) in MainActivity. Returns the activity showing that screen, or null on timeout.
     */
    public static Activity route(MainActivity main, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent next = shadowOf(main).getNextStartedActivity();
            // an intent without a component is a system screen (the permission request) over the app: it stays open
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
            if (nextScreen(main) != null) {
                return main;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the activity starts another app screen (past the permission requests, intents
     * without a component, made on the way), which is then launched from its intent; returns it, or the activity
     * itself when none has started within 30 s.
     */
    public static Activity nextActivity(Activity from) {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            idle(100);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
        }
        return from;
    }

    /** A full member signed in and the app launched: the member tab host that the splash routes on to. */
    public static PontaTabDrawerActivity memberTabHost(StubServer server) {
        signIn(server, StubState.MemberKind.FULL);
        Activity host = route(launch(), 30_000);
        if (!(host instanceof PontaTabDrawerActivity)) {
            throw new AssertionError("the start did not reach the member tab host: " + host);
        }
        return (PontaTabDrawerActivity) host;
    }

    /** The member of this kind signed in on a device that has answered the permission questions with yes, the app launched and routed on to its host. */
    public static Activity host(StubServer server, StubState.MemberKind kind) {
        signIn(server, kind);
        answerPermissions();
        Activity host = route(launch(), 60_000);
        idle(3_000);
        return host;
    }

    /** The member's yes to the notification and location permission questions. */
    public static void answerPermissions() {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The item views of every list under root, each made and bound by its list's adapter as the list shows it (nested lists included). */
    @SuppressWarnings("unchecked")
    public static List<View> items(View root) {
        List<View> out = new ArrayList<>();
        if (root instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) root).getAdapter() != null) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) root;
            androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter = (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                out.add(holder.itemView);
                out.addAll(items(holder.itemView));
            }
        }
        for (int i = 0; root instanceof android.view.ViewGroup && !(root instanceof androidx.recyclerview.widget.RecyclerView) && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            out.addAll(items(((android.view.ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The screen other than the splash that the activity shows, or null. */
    public static Fragment nextScreen(FragmentActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !(f instanceof SplashFragment) && (f instanceof BaseFragment || f instanceof DialogFragment)) {
                shown = f;
            }
        }
        return shown;
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** Runs the main looper for about this much app time, letting background work post its results. */
    public static void idle(long millis) {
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

    /** Runs the main looper until the supplier finds something (up to 30 s of the looper's clock); that, or null. */
    public static <T> T waitFor(java.util.function.Supplier<T> found) {
        for (int i = 0; i < 300; i++) {
            T t = found.get();
            if (t != null) {
                return t;
            }
            idle(100);
        }
        return null;
    }

    /** The last added fragment of this type, in the activity or nested in its screens. */
    public static <T extends Fragment> T screen(Activity host, Class<T> type) {
        return screen(host, type, Fragment::isAdded);
    }

    /** The last fragment of this type in this state (added, resumed ...), in the activity or nested in its screens. */
    public static <T extends Fragment> T screen(Activity host, Class<T> type, java.util.function.Predicate<Fragment> state) {
        return find(((FragmentActivity) host).getSupportFragmentManager().getFragments(), type, state);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type, java.util.function.Predicate<Fragment> state) {
        T found = null;
        for (Fragment f : fragments) {
            if (state.test(f) && type.isInstance(f)) {
                found = type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager().getFragments(), type, state);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    /**
     * Taps the text view that shows this text under these views (a shown one before a hidden one) where the member taps
     * it: the nearest view holding it that takes taps, or, in a list item that takes them on a view of its own, that
     * view.
     */
    public static void tap(List<View> roots, String text) {
        View label = null;
        java.util.Deque<View> todo = new java.util.ArrayDeque<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            todo.push(roots.get(i));
        }
        while (!todo.isEmpty()) {
            View v = todo.pop();
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())
                    && (label == null || v.isShown() && !label.isShown())) {
                label = v;
            }
            for (int i = v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
                todo.push(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        if (label == null) {
            throw new AssertionError("no " + text + " to tap");
        }
        View holder = label;
        while (!holder.hasOnClickListeners() && holder.getParent() instanceof View
                && !(holder.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            holder = (View) holder.getParent();
        }
        todo.push(holder);
        while (!holder.hasOnClickListeners() && !todo.isEmpty()) {
            View v = todo.pop();
            if (v.isClickable() && v.hasOnClickListeners()) {
                holder = v;
            }
            for (int i = v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
                todo.push(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        holder.performClick();
    }

    /** The texts of the text views under this view. */
    public static List<String> texts(View view, List<String> into) {
        if (view instanceof android.widget.TextView) {
            into.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The fragments the activity holds, nested ones too, for a failure message. */
    public static String fragments(FragmentActivity activity) {
        StringBuilder b = new StringBuilder();
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            b.append(f.getClass().getSimpleName()).append(f.isAdded() ? " " : "(gone) ");
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return b.toString();
    }

    /** A screen's own field, read as the screen reads it. */
    public static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + owner.getClass());
    }

    /** Calls a screen's or presenter's own method, as its view's listener does. */
    public static Object call(Object owner, String name, Object... args) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(owner, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(name, e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new IllegalStateException("no method " + name + " in " + owner.getClass());
    }

    /** Draws the activity's window (decor view) into a bitmap with the native graphics and writes it as a PNG. */
    public static File draw(Activity activity, String path) throws IOException {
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
