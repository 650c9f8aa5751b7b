/*
 * Drives the app under Robolectric from end to end for tests: a stub server is started and its URL
 * put into system properties, the device is seeded as a finished login leaves it, the manifest's
 * providers are created, and the launcher activity is built and the main looper run until the
 * splash routes on. Static state in the app is reset by reflection before each launch, so one JVM
 * can host many tests as if each were a new process. The other helpers find fragments, views and
 * texts, tap and pull views with real touch events, draw windows to PNG files and walk the payment
 * module's screens as a back stack kept in payScreens. A test calls startServer first, then signIn
 * and a launch (or host or memberTabHost, which do both), then the finders and taps; endPayment
 * must run after any payment test so the next Application sets the module up again.
 */
package jp.zenrador.myponta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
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

    /**
     * No instances: every helper is static, and the state they share lives in static fields.
     */
    private AppStart() {
    }

    /** The first stand-in's port: the app's clients, built once a process (ApiClients), keep the URL they saw. */
    private static int port;

    /**
     * Starts the stand-in back end (with fresh state) on a free port, the same one for every server of this JVM,
     * and points the app's back-end URLs at it.
     */
    public static StubServer startServer() {
        // The first call passes the field's default of 0; every later call passes the port the
        // first server got, so the URL the app's clients kept still reaches the new server.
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
        // Statics are reset first so UserRepository.getInstance below builds a new singleton on
        // this test's context instead of returning one made for an earlier test.
        freshProcess();
        StubState state = server.getState();
        state.setMemberKind(kind);
        Context context = ApplicationProvider.getApplicationContext();
        UserRepository user = UserRepository.getInstance(context);
        user.setTermsAgreement(true);
        user.setTermsOfUseDate("20230516000000");
        // A NONE member gets no device, no PID and no login status: only the terms agreement is
        // stored.
        if (kind != StubState.MemberKind.NONE) {
            // the device the login registered with the back end, logged in as that kind of member
            StubState.Device device = state.newDevice();
            // TEMPORARY maps to OLBID, CARD_NUMBER to OLAID and any other kind, such as FULL, to
            // RID; this must agree with the PID slot and status stored just below.
            device.login = kind == StubState.MemberKind.TEMPORARY ? "OLBID" : kind == StubState.MemberKind.CARD_NUMBER ? "OLAID" : "RID";
            user.setUUID(device.uuid);
            user.setPublicUUID(device.publicUuid);
        }
        // Each kind stores its PID in its own slot (OLB, OLA or the main PID) with the matching
        // login status; a kind that none of these branches matches stores neither.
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
        // The lifecycle is stepped by hand and stops short of visible(), so the frame drawn is the
        // one present right after resume, before the looper runs any queued back-end answer.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        draw(controller.get(), firstFramePng);
        // visible() comes only after the drawing, finishing what setup() would have done in one
        // call.
        return controller.visible().get();
    }

    /** Android creates the manifest's providers before the first activity; Robolectric leaves that to the caller. */
    static void launchPrep() {
        // Called again even after signIn, so a launch on its own also starts from fresh statics.
        freshProcess();
        // WorkManager and Firebase stay initialised across the tests of one JVM, so their
        // providers are set up only when the checks show they have not been yet.
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider.class, "jp.zenrador.myponta.androidx-startup");
        }
        if (FirebaseApp.getApps(ApplicationProvider.getApplicationContext()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.zenrador.myponta.firebaseinitprovider");
        }
        // The Picasso provider has no such check and is set up on every launch.
        Robolectric.setupContentProvider(PicassoProvider.class, "jp.zenrador.myponta.com.squareup.picasso");
        // Robolectric's cookie manager fails on a null cookie, which BaseActivity hands back for a site never visited.
        CookieManager.getInstance().setCookie("https://point.recruit.co.jp/", "visited=1");
    }

    /**
     * As a new process of the app starts (a test's app is new, the JVM is not): the screens' and buttons' static
     * flags as at class loading, no coupon list cached, and no repository singleton, as these keep the first context they were given.
     */
    private static void freshProcess() {
        // Each reset brings back a static's initial value: no maintenance screen shown, no loading
        // dialog or its activity held, and no message dialog marked as showing.
        BaseFragment.isDisplayingMaintenanceScreen = false;
        ReflectionHelpers.setStaticField(LoadingDialogFragment.class, "dialog", null);
        ReflectionHelpers.setStaticField(LoadingDialogFragment.class, "activity", null);
        ReflectionHelpers.setStaticField(MessageDialogFragment.class, "showing", false);
        BaseFragment.setAuAuthTokenFlag(false);
        // Both coupon caches live in a factory singleton that outlives the test, so the caches are
        // emptied instead of the factory being replaced.
        jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory.getInstance().removeTrialCouponCache();
        jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory.getInstance().removeBonusPointCouponCache();
        // The button's private static clickAllowed is set back to true, its value before any tap;
        // a reflection error aborts the set-up rather than letting the test run with a stale flag.
        try {
            java.lang.reflect.Field guard = BarrageGuardMaterialButton.class.getDeclaredField("clickAllowed");
            guard.setAccessible(true);
            guard.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // For each named repository class, every static field whose type is that class itself (the
        // singleton holder) is set to null, so the next getInstance builds one on the current
        // context; a class that cannot be loaded fails the set-up.
        for (String name : new String[] {"UserRepository", "MaintenanceNoticeRepository", "InfoRepository",
                "NotificationRepository", "OpeSettingRepository", "ImportantRepository", "ServerDateRepository",
                "RankRepository", "DailyMovieRepository", "AppUserRepository", "LMCRepository", "PurchaseRepository"}) {
            try {
                Class<?> type = Class.forName("jp.zenrador.myponta.data.repository." + name);
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    // Matching on the exact type leaves the class's other statics, such as
                    // constants, untouched.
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
        // The deadline is in wall-clock time, while each step moves the looper's clock on by 100
        // ms and sleeps about 20 ms in real time, so the looper's clock can run well past
        // timeoutMillis before the deadline passes.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle(100);
            // getNextStartedActivity takes one intent off the queue per call, so an intent without
            // a component is dropped here and the next round looks at the one after it.
            Intent next = shadowOf(main).getNextStartedActivity();
            // an intent without a component is a system screen (the permission request) over the app: it stays open
            if (next != null && next.getComponent() != null) {
                // The new activity is built from the intent itself, so its extras reach it as on a
                // device; main is left as it is, not paused or stopped.
                return start(next);
            }
            // Checked after the intent, so an activity start wins over a fragment shown in the
            // same step.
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
        // Unlike route, this wait has a fixed 30 s wall-clock bound and no fragment check, and it
        // returns from itself rather than null when nothing starts.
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
        // route gives null on timeout, which the instanceof check below also rejects, with null in
        // the failure message.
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
        // Permissions are granted before the launch, so the app's own checks answer yes; the host
        // may be null if the 60 s run out, and it is returned as it is after 3 s more of looper
        // time.
        Activity host = route(launch(), 60_000);
        idle(3_000);
        return host;
    }

    /** The member's yes to the notification and location permission questions. */
    public static void answerPermissions() {
        // The application's shadow marks these permissions as granted, so permission checks pass
        // without any dialog being answered.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The item views of every list under root, each made and bound by its list's adapter as the list shows it (nested lists included). */
    @SuppressWarnings("unchecked")
    public static List<View> items(View root) {
        // Recurses depth-first: each RecyclerView with an adapter contributes one bound view per
        // position, followed by whatever lists that item view holds.
        List<View> out = new ArrayList<>();
        if (root instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) root).getAdapter() != null) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) root;
            androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter = (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A new holder is created for every position instead of taking the list's own
                // children, so the returned views are not the ones on screen and are attached to
                // no window.
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                out.add(holder.itemView);
                out.addAll(items(holder.itemView));
            }
        }
        // A RecyclerView's own children are not walked, since they would repeat the items bound
        // above; a RecyclerView with no adapter therefore contributes nothing.
        for (int i = 0; root instanceof android.view.ViewGroup && !(root instanceof androidx.recyclerview.widget.RecyclerView) && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            out.addAll(items(((android.view.ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The screen other than the splash that the activity shows, or null. */
    public static Fragment nextScreen(FragmentActivity activity) {
        // The last match in the fragment manager's list is kept, so with several candidates the
        // most recently added one is returned; child fragments are not searched.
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
            // The intent must name a component; the callers check that before calling.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** Runs the main looper for about this much app time, letting background work post its results. */
    public static void idle(long millis) {
        // Steps of 50 ms: idle(100) makes two steps, a millis from 1 to 50 still makes one step
        // because t starts at 0, and 0 makes none.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives background threads, such as the stub server's I/O,
                // time to post their results before the next looper step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait stops early, leaving the looper
                // short of the requested time.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper until the supplier finds something (up to 30 s of the looper's clock); that, or null. */
    public static <T> T waitFor(java.util.function.Supplier<T> found) {
        // 300 rounds of idle(100) give up to 30 000 ms of looper time; the supplier is asked
        // before each round, so a result already present returns without running the looper.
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
        // The host must be a FragmentActivity; a plain Activity fails the cast.
        return find(((FragmentActivity) host).getSupportFragmentManager().getFragments(), type, state);
    }

    /**
     * Depth-first: within one list a later match replaces an earlier one, and a match among an
     * added fragment's children replaces its parent, so the last and deepest match wins. Children
     * are searched only under added fragments, whatever the state predicate says.
     */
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

    /** The text view that shows this text under these views (a shown one before a hidden one), or null. */
    public static View label(List<View> roots, String text) {
        // Iterative pre-order walk: roots and children are pushed in reverse so they pop in tree
        // order. The first matching TextView is kept, and a later one replaces it only when it is
        // shown and the kept one is not, so of two shown matches the first in tree order wins.
        View label = null;
        java.util.Deque<View> todo = new java.util.ArrayDeque<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            todo.push(roots.get(i));
        }
        while (!todo.isEmpty()) {
            View v = todo.pop();
            // contentEquals compares characters with the CharSequence, so styled (spanned) text
            // also matches.
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())
                    && (label == null || v.isShown() && !label.isShown())) {
                label = v;
            }
            for (int i = v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
                todo.push(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return label;
    }

    /**
     * Taps the text view that shows this text under these views (a shown one before a hidden one) where the member taps
     * it: the nearest view holding it that takes taps, or, in a list item that takes them on a view of its own, that
     * view, tapped where it is drawn.
     */
    public static void tap(List<View> roots, String text) {
        View label = label(roots, text);
        if (label == null) {
            throw new AssertionError("no " + text + " to tap");
        }
        // First climbs from the label to the nearest ancestor with a click listener, stopping
        // below a RecyclerView so the tap never lands on the list itself, or at the root of the
        // tree.
        View holder = label;
        java.util.Deque<View> todo = new java.util.ArrayDeque<>();
        while (!holder.hasOnClickListeners() && holder.getParent() instanceof View
                && !(holder.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            holder = (View) holder.getParent();
        }
        // If the climb found no listener, the view it reached is searched downwards in pre-order,
        // and the loop stops at the first clickable view with a listener, for a list item whose
        // taps go to a child view; if none is found, the view reached is tapped anyway.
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
        // A view in a window gets real touch events at its drawn centre; an item built by items()
        // is in no window, so its listener is called directly.
        if (holder.isAttachedToWindow()) {
            tap(holder);
        } else {
            holder.performClick(); // a list item bound apart from its list ({@link #items}) is drawn nowhere
        }
    }

    /** The texts of the text views under this view. */
    public static List<String> texts(View view, List<String> into) {
        // Pre-order, parents before children, with hidden views included; texts are added to the
        // caller's list, which is also returned, so several calls can fill one list.
        if (view instanceof android.widget.TextView) {
            into.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The texts seen under this view that are their view's placeholder, its id's name in words ("errorText", "error_text": "Error text"). */
    public static List<String> placeholders(View view, List<String> into) {
        // The id must be above 0xFFFFFF, which rules out NO_ID before getResourceEntryName is
        // asked; seen() runs before the text is compared and lays the window out as it checks. The
        // regex puts a space between a lowercase letter or digit and the capital after it, so
        // submitButton becomes submit Button, and the comparison ignores case.
        if (view instanceof android.widget.TextView && view.getId() > 0xFFFFFF && seen(view) && ((android.widget.TextView) view).getText().toString()
                .equalsIgnoreCase(view.getResources().getResourceEntryName(view.getId()).replaceAll("([a-z0-9])([A-Z])", "$1 $2").replace('_', ' '))) {
            into.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            placeholders(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * What keeps a dialog from being read: "see-through" where its content's root has no opaque background of its own
     * (the dialogs make their windows see-through, so the screen beneath would show through), then its placeholders.
     */
    public static List<String> unreadable(android.app.Dialog dialog) {
        // The root taken is the first child of the dialog's content frame; only that view's own
        // background is checked, not those of the views inside it.
        View root = ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        List<String> found = placeholders(root, new ArrayList<>());
        // No background, or one whose opacity is anything but OPAQUE (translucent, transparent or
        // unknown), counts as see-through; the marker goes first in the list, ahead of any
        // placeholders.
        if (root.getBackground() == null || root.getBackground().getOpacity() != android.graphics.PixelFormat.OPAQUE) {
            found.add(0, "see-through");
        }
        return found;
    }

    /** The fragments the activity holds, nested ones too, for a failure message. */
    public static String fragments(FragmentActivity activity) {
        // Breadth-first: children are appended to the list being walked, and the loop reads its
        // size every round, so they are visited too. A removed fragment is marked "(gone)" and its
        // children are not listed: fragments A and B, B removed, give "A B(gone) ".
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
        // Walks from the runtime class up through its superclasses, so a private field declared in
        // a base class is found; a name declared in both gives the subclass's field.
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
        // The first declared method with that name and parameter count is taken, searching a
        // subclass before its superclass; overloads with the same number of parameters are not
        // told apart by type.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(owner, args);
                    } catch (ReflectiveOperationException e) {
                        // An InvocationTargetException is unwrapped to the exception the method
                        // threw, so the test's failure shows the app's own cause.
                        throw new IllegalStateException(name, e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new IllegalStateException("no method " + name + " in " + owner.getClass());
    }

    /** The host toolbar's navigation button (the drawer's), as the toolbar shows it. */
    public static View navigationButton(Activity host) {
        // The button is found by identity: the toolbar's child ImageButton whose drawable is the
        // very object getNavigationIcon returns; a host without this toolbar id fails on the null
        // toolbar.
        androidx.appcompat.widget.Toolbar toolbar = host.findViewById(app.res.ResourceIds.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton
                    && ((android.widget.ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button on the toolbar");
    }

    /** The contrast of the text's colour with what the window draws at the text's top left corner (its background). */
    public static double contrast(Activity activity, android.widget.TextView text, String png) throws IOException {
        // The text's position is taken first, then the window is drawn to png and the pixel at
        // that corner read back from the file; calculateContrast gives a ratio from 1 for equal
        // colours to 21 for black against white.
        Rect at = drawn(text);
        int back = android.graphics.BitmapFactory.decodeFile(draw(activity, png).getPath()).getPixel(at.left, at.top);
        return androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), back);
    }

    /** Where the view is drawn in its window. */
    public static Rect drawn(View view) {
        // The rectangle starts at the view's top-left in window pixels; a view with zero width or
        // height gives an empty rectangle, which apart() rejects.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Taps the view where it is drawn, once the screen has settled: its window laid out (as {@link #draw} lays out a
     * screen not yet laid out) and scrolled to it as the member scrolls a scrolling screen, a touch down and up at the
     * centre of its rectangle on the screen goes to the window, so the view drawn topmost at that point gets the tap.
     */
    public static void tap(View view) {
        // Half a second of looper time first lets pending posts and layout settle before the
        // position is read.
        idle(500);
        layOut(view);
        // With immediate set to true, scrolling parents scroll at once, so the rectangle read next
        // is where the view now sits.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect at = drawn(view);
        float x = at.exactCenterX(), y = at.exactCenterY();
        long now = android.os.SystemClock.uptimeMillis();
        // Both events share the down time and the up comes 50 ms after it; they go to the root
        // view in window coordinates, so whatever view is drawn topmost at that point takes the
        // tap, as on a device.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        // recycle returns the dispatched events to MotionEvent's pool.
        down.recycle();
        up.recycle();
        // A second of looper time lets the click run, since a view performs its click from a
        // runnable it posts on ACTION_UP, along with what the click posts in turn.
        idle(1_000);
    }

    /** Whether the view is shown with some of it on the screen, its window laid out. */
    public static boolean seen(View view) {
        layOut(view);
        // isShown needs the view and all its ancestors to be VISIBLE and attached;
        // getGlobalVisibleRect returns false when no part of the view lies in the window's visible
        // area, such as a view scrolled out.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void layOut(View view) {
        View root = view.getRootView();
        // A root with no width or height yet is laid out at 720×1280, as draw() does; one already
        // laid out is measured and laid out again at its own size, so pending layout requests take
        // effect.
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    /** Whether each of these views is drawn with a size and none over another. */
    public static boolean apart(View... views) {
        // Each view is compared with every earlier one, so each pair is checked once;
        // Rect.intersects is strict, so views that only touch at an edge count as apart, and no
        // views at all give true.
        for (int i = 0; i < views.length; i++) {
            if (drawn(views[i]).isEmpty()) {
                return false;
            }
            for (int j = 0; j < i; j++) {
                if (Rect.intersects(drawn(views[i]), drawn(views[j]))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The member leaves the app (another app in front) and comes back to it, as Android stops and restarts it with its screens. */
    public static void leaveAndComeBack(Activity activity) {
        // The lifecycle is driven through Instrumentation on the same activity object, so it keeps
        // its fields and fragments, unlike a recreation; onPostResume is protected and so is
        // called by reflection.
        android.app.Instrumentation life = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        life.callActivityOnPause(activity);
        life.callActivityOnStop(activity);
        life.callActivityOnRestart(activity);
        life.callActivityOnStart(activity);
        life.callActivityOnResume(activity);
        call(activity, "onPostResume");
        // Three seconds of looper time run the work that the restart starts.
        idle(3_000);
    }

    /** Draws the activity's window (decor view) into a bitmap with the native graphics and writes it as a PNG. */
    public static File draw(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view is forced to 720×1280 whatever its earlier size, so every PNG has those
        // dimensions and later position reads see this layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File file = new File(path);
        // getAbsoluteFile gives a bare file name a parent, the working directory, so getParentFile
        // is not null; mkdirs creates the missing directories and just returns false when they
        // exist.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---- the payment module, entered as a user enters it: the member barcode dialog's au PAY button, the app's sign-in ----

    /** The member tab host whose barcode dialog entered the payment module last ({@link #enterPayment}). */
    public static FragmentActivity payHost;

    /** The payment module's screens open now, oldest first ({@link #openPay}): the module keeps them and its tabs in statics, as one process would. */
    public static final List<ActivityController<? extends Activity>> payScreens = new ArrayList<>();

    /**
     * A full member on an online device, with no au PAY token yet, opens the barcode dialog from the member tab host
     * and taps au PAY; signs in with au ID and passes the app's au PAY login page: the payment module's home, opened.
     */
    public static Activity enterPayment(StubServer server) throws Exception {
        // The network is marked as online before host() launches the app, so the app sees a
        // validated network from its start.
        online();
        payHost = (FragmentActivity) host(server, StubState.MemberKind.FULL);
        tap(payHost.findViewById(app.res.ResourceIds.pontaCardBottomFloat));
        // The dialog is polled for, up to 30 s of looper time, rather than expected right after
        // the tap.
        app.dialog.BarcodeDialogFragment barcode = waitFor(() -> screen(payHost, app.dialog.BarcodeDialogFragment.class));
        if (barcode == null) {
            throw new AssertionError("the barcode button opened no barcode dialog: " + fragments(payHost));
        }
        // true makes the sign-in answer arrive while the host is stopped; the login page then
        // yields the module home's intent, which openPay builds on top of payScreens.
        auPaySignIn(payHost, barcode, true);
        return openPay(auPayLogin(payHost));
    }

    /**
     * Taps the barcode dialog's au PAY button once it is enabled; the sign-in runs in its own screen while the host is
     * stopped, and its redirect back to the app is returned. The sign-in's answer reaches the host while it is still
     * away, or once it is back.
     */
    public static String auPaySignIn(FragmentActivity host, app.dialog.BarcodeDialogFragment barcode, boolean answerWhileAway) throws Exception {
        // The button is looked up by closeButtonId in the dialog and polled until it is enabled;
        // the lambda returns null meanwhile, which keeps waitFor running.
        View pay = waitFor(() -> barcode.requireDialog().findViewById(app.res.ResourceIds.closeButtonId).isEnabled()
                ? barcode.requireDialog().findViewById(app.res.ResourceIds.closeButtonId) : null);
        if (pay == null) {
            throw new AssertionError("au PAY button stays disabled");
        }
        idle(1300); // the button takes one tap in 1.2 s
        tap(pay);
        idle(1000);
        // Intents without a component are taken off the queue and dropped until the first one with
        // a component, which must be the sign-in library's OidcWebViewActivity.
        Intent flow = shadowOf(host).getNextStartedActivity();
        while (flow != null && flow.getComponent() == null) {
            flow = shadowOf(host).getNextStartedActivity();
        }
        if (flow == null || !com.lanretix.android.lola.client.oidc.OidcWebViewActivity.class.getName().equals(flow.getComponent().getClassName())) {
            throw new AssertionError("au PAY started no au ID sign-in: " + flow);
        }
        // The host is paused and stopped by hand before the sign-in activity is built, as happens
        // when another activity covers it.
        android.app.Instrumentation life = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        life.callActivityOnPause(host);
        life.callActivityOnStop(host);
        Activity browser = start(flow);
        // The sign-in activity's private webView field; its last loaded URL is fetched with get(),
        // which returns a redirect's Location instead of following it.
        android.webkit.WebView web = (android.webkit.WebView) field(browser, "webView");
        String redirect = get(shadowOf(web).getLastLoadedUrl());
        // That location is handed to the web view client as a main-frame redirect, and the client
        // must return true, meaning it handled the URL itself instead of loading it.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(redirect))) {
            throw new AssertionError("the sign-in screen did not take its redirect " + redirect);
        }
        // With answerWhileAway, a second of looper time runs while the host is still stopped, so
        // the answer reaches a stopped host; otherwise it arrives after the resume below.
        if (answerWhileAway) {
            idle(1000);
        }
        life.callActivityOnRestart(host);
        life.callActivityOnStart(host);
        life.callActivityOnResume(host);
        call(host, "onPostResume"); // the host's screens resume with it
        idle(1000);
        return redirect;
    }

    /**
     * The app's au PAY login page, which the app opens once it has an au ID sign-in: its page goes on to the done URL,
     * which the page takes; the intent of the payment module's home that the app starts then.
     */
    public static Intent auPayLogin(FragmentActivity host) throws Exception {
        Fragment page = waitFor(() -> screen(host, jp.zenrador.myponta.presentation.fragment.LoginAuPayFragment.class));
        if (page == null) {
            throw new AssertionError("no au PAY login page: " + fragments(host));
        }
        // The page's web view is reached through its binding field mBinding; both field names are
        // read by reflection and must match the fragment's own fields.
        android.webkit.WebView web = (android.webkit.WebView) field(field(page, "mBinding"), "webView");
        String end = get(shadowOf(web).getLastLoadedUrl());
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(end))) {
            throw new AssertionError("the au PAY login page did not take " + end);
        }
        // The application's queue of started activities is drained, and intents without a
        // component or outside the jp.bravovel package prefix are dropped on the way.
        Intent module = waitFor(() -> { // the module's home, past the app's own screens started before
            Intent next = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("jp.bravovel") ? next : null;
        });
        if (module == null) {
            throw new AssertionError("the payment module did not open: " + fragments(host));
        }
        return module;
    }

    /**
     * Starts a payment module screen from its intent as Android does: the screen below pauses and stops; a CLEAR_TOP
     * intent first ends the open screen of its class and those above it.
     */
    public static Activity openPay(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // With CLEAR_TOP and an open screen of the same class, screens are finished and destroyed
        // from the top down to and including the newest one of that class: with A B C open, a
        // CLEAR_TOP intent for B ends C, then B, leaving A below the new B. Without the flag or a
        // match, nothing ends.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && payScreens.stream().anyMatch(c -> type.isInstance(c.get()))) {
            ActivityController<? extends Activity> top;
            do {
                top = payScreens.remove(payScreens.size() - 1);
                top.get().finish();
                top.pause().stop().destroy();
            } while (!type.isInstance(top.get()));
        }
        // The screen below is paused before the new one is set up and stopped only after it is,
        // the order Android keeps when one activity covers another.
        ActivityController<? extends Activity> below = payScreens.isEmpty() ? null : payScreens.get(payScreens.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.stop();
        }
        payScreens.add(c);
        return c.get();
    }

    /** The top payment screen, which has finished, ends as Android ends it: the one below comes back with the top's result. */
    public static void backPay() {
        // Needs at least two screens and a top that has already called finish; its result code and
        // data reach the one below through its shadow with the top's starting intent, then the one
        // below restarts and resumes before the top stops and is destroyed.
        ActivityController<? extends Activity> top = payScreens.remove(payScreens.size() - 1);
        if (!top.get().isFinishing()) {
            throw new AssertionError(top.get() + " did not finish");
        }
        top.pause();
        ActivityController<? extends Activity> below = payScreens.get(payScreens.size() - 1);
        shadowOf(below.get()).receiveResult(top.get().getIntent(),
                shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        below.restart().resume();
        top.stop().destroy();
        idle(500);
    }

    /** The next app screen this activity starts (its intent), waited for. */
    public static Intent nextIntent(Activity from) {
        // Intents without a component are taken off the queue and skipped while waiting; with none
        // after 30 s of looper time the test fails.
        Intent next = waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            return i != null && i.getComponent() != null ? i : null;
        });
        if (next == null) {
            throw new AssertionError("nothing started from " + from);
        }
        return next;
    }

    /**
     * The user closes the payment module (its home's close icon stops it) and the process ends: its screens are
     * destroyed, newest first, and its set-up (Koin, the facade's init, its retry state) goes, so the next test's
     * Application sets the module up again as a new process does.
     */
    public static void endPayment() {
        // Only the oldest screen, the module's home, is offered its close icon, and only while it
        // is alive and has one; then every screen still alive is paused, stopped and destroyed,
        // newest first.
        if (!payScreens.isEmpty() && !payScreens.get(0).get().isDestroyed() && payScreens.get(0).get().findViewById(R.id.closeIcon) != null) {
            payScreens.get(0).get().findViewById(R.id.closeIcon).performClick();
        }
        for (int i = payScreens.size() - 1; i >= 0; i--) {
            if (!payScreens.get(i).get().isDestroyed()) {
                payScreens.get(i).pause().stop().destroy();
            }
        }
        // Emptying payScreens, resetting the retry helper, stopping Koin's global context and
        // clearing the facade's private isInitializedSDK flag undo the module's statics, so the
        // next Application's set-up starts Koin and the facade from scratch.
        payScreens.clear();
        jp.bravovel.aupay.util.helper.RetryHelper.INSTANCE.resetRetry();
        org.koin.core.context.GlobalContext.INSTANCE.stop();
        ReflectionHelpers.setField(jp.bravovel.aupay.util.AuPayFacade.INSTANCE, "isInitializedSDK", false);
    }

    /** The device is online: its active network has validated internet access (Robolectric gives it no capabilities). */
    public static void online() {
        android.net.ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(android.net.ConnectivityManager.class);
        // The shadow builds the capabilities empty; they are given internet, validated and Wi-Fi,
        // then attached to whatever network the manager reports as active.
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * A finger pulls this refresh layout down through its window and lets go. Robolectric runs the spinner's view
     * animations but never ends them on the view as Android's drawing does (ViewGroup.finishAnimatingView calls the
     * view's onAnimationEnd; robolectric#5375), and that is where the layout hears that its spinner has settled:
     * each animation that the gesture started is ended on its view once it has run.
     */
    public static void pull(View layout) {
        int[] at = new int[2];
        layout.getLocationInWindow(at);
        View window = layout.getRootView();
        // The gesture starts 20 px below the layout's top edge at its horizontal centre; twelve
        // moves 16 ms apart go 50 px further each, to 600 px down, and the up at 250 ms stays at
        // 600 px.
        float x = at[0] + layout.getWidth() / 2f, y = at[1] + 20;
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 50, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y + 600, 0));
        // Only direct children with a view Animation set count as spinners; none means the pull
        // started no refresh, and the test fails.
        List<View> animated = new ArrayList<>();
        for (int i = 0; i < ((android.view.ViewGroup) layout).getChildCount(); i++) {
            if (((android.view.ViewGroup) layout).getChildAt(i).getAnimation() != null) {
                animated.add(((android.view.ViewGroup) layout).getChildAt(i));
            }
        }
        if (animated.isEmpty()) {
            throw new AssertionError("the pull started no spinner in " + layout);
        }
        // For each spinner, waitFor runs the looper until its animation is cleared or 30 s of
        // looper time pass, long enough for it to run; onAnimationEnd is then called by
        // reflection, and the loop repeats while the view still holds an animation, as when one
        // end starts the next animation.
        for (View spinner : animated) {
            do {
                waitFor(() -> spinner.getAnimation() == null ? true : null);
                call(spinner, "onAnimationEnd");
            } while (spinner.getAnimation() != null);
        }
    }

    /** Gets a page as the browser would, and gives the redirect's location (or the page). */
    public static String get(String url) throws IOException {
        // An https URL is first passed through ServerSetting.url, while the cookie below is stored
        // under the URL as it was given.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url.startsWith("https://")
                ? jp.zenrador.myponta.common.ServerSetting.url(url) : url).openConnection();
        // Redirects are not followed, so a 3xx answer's Location can be returned; the request
        // itself is sent by the first getHeaderField call.
        c.setInstanceFollowRedirects(false);
        if (c.getHeaderField("Set-Cookie") != null) {
            CookieManager.getInstance().setCookie(url, c.getHeaderField("Set-Cookie")); // as the WebView keeps it
        }
        // Any 3xx code counts as a redirect: 302 / 100 is 3.
        if (c.getResponseCode() / 100 == 3) {
            return c.getHeaderField("Location");
        }
        // For codes of 400 and above the error stream is read, so an error page's body is returned
        // instead of an exception being thrown; the body is decoded as UTF-8 whatever charset the
        // response names.
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A main-frame GET request for this URL, as the WebView hands a redirect to its client. */
    public static android.webkit.WebResourceRequest request(String url) {
        // Answers every WebResourceRequest method with fixed values: the parsed URL, the main
        // frame, a redirect, no user gesture, GET and no headers.
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return true;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }
}
