/*
 * Gathers the steps the menu tests share: starting the stub server, landing a signed-in member on
 * the tab host, letting the app run for a while, and finding and tapping fragments, list rows and
 * views. Most helpers pass straight to AppStart. Nearly every action ends with an idle so that its
 * posted work has run before the caller asserts. The lookup helpers walk fragment managers and
 * view trees instead of relying on what has been laid out.
 */
package jp.zenrador.myponta.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import stubserver.StubServer;

/** The menu tests' way into the running app (AppStart) and its screens. */
final class MenuHost {

    private MenuHost() {
    }

    static StubServer startServer() {
        return AppStart.startServer();
    }

    /** A signed-in full member started from the launcher: the member tab host it lands on, on its coupon tab. */
    static PontaTabDrawerActivity open(StubServer server) {
        // The first idle lets the launch's start-up work finish before the coupon tab is tapped;
        // the second lets the tab switch settle.
        PontaTabDrawerActivity host = AppStart.memberTabHost(server);
        idle(2_000);
        tap(host.findViewById(jp.zenrador.myponta.R.id.navigation_coupon));
        idle(2_000);
        return host;
    }

    /** A device on a network with internet access (Robolectric's default network reports no capabilities). */
    static void online() {
        android.net.ConnectivityManager connectivity = androidx.test.core.app.ApplicationProvider.getApplicationContext()
                .getSystemService(android.net.ConnectivityManager.class);
        // A new capabilities object starts empty, so internet is the only capability it reports.
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Attached to whatever network getActiveNetwork returns, so code asking for the active
        // network's capabilities sees internet access.
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    static void idle(long millis) {
        AppStart.idle(millis);
    }

    static Activity startActivity(android.content.Intent intent) {
        return AppStart.start(intent);
    }

    /** The fragment of this type the activity shows, or null. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Only the activity's own manager is searched, not child fragments, and the first added
        // match wins. A fragment that is still listed but no longer added is passed over.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the app until the stand-in has been sent a request containing this text. */
    static void awaitRequest(StubServer server, String part) {
        // Polls every 200 ms for at most 200 rounds, about 40 seconds of idle time. It returns
        // quietly when the limit runs out, so the caller's own assertions must catch a request
        // that never came.
        for (int i = 0; i < 200 && server.requests.stream().noneMatch(r -> r.contains(part)); i++) {
            idle(200);
        }
    }

    /**
     * Runs what was posted to a view while its window is not shown (the start leaves the activity's window without its
     * first layout pass, see README), as attaching the view to the window would.
     */
    static void runPosted(View view) {
        // The view's pending actions are read by reflection from its private mRunQueue field; when
        // it is null there is nothing to run.
        Object queue = AppStart.field(view, "mRunQueue");
        if (queue != null) {
            // The actions are handed to a main-looper Handler, and the short idle after it runs
            // them.
            AppStart.call(queue, "executeActions", new android.os.Handler(android.os.Looper.getMainLooper()));
            idle(100);
        }
    }

    /** Taps a view and lets the tap's work run (a guarded button takes a tap again after 700 ms). */
    static void tap(View view) {
        // performClick calls the listener directly, so the view needs neither layout nor
        // visibility.
        view.performClick();
        idle(1_000);
    }

    /** The fragments the activity holds, with their children, for a failure message. */
    static String fragments(FragmentActivity activity) {
        StringBuilder b = new StringBuilder();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment that is still listed but no longer added is marked "(gone)".
            b.append(f.getClass().getSimpleName()).append(f.isAdded() ? "" : "(gone)").append(' ');
            if (f.isAdded()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    b.append(" >").append(c.getClass().getSimpleName());
                }
            }
        }
        return b.toString();
    }

    /** Binds the adapter's row as the list would show it and taps it. */
    static void tapRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for the position instead of reading an attached
        // child, so this works when the list has laid out nothing. The click reaches whatever
        // listener binding set on that detached item view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        idle(500);
    }

    /**
     * Searches depth first, checking a view before its children and taking the first match in
     * child order. The root itself counts, and null comes back when nothing matches.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
