/*
 * Helpers shared by the tab tests. Server start, launch and idle go straight to AppStart, with a
 * two-second settle added after the host opens. top picks the shown BaseFragment of the activity's
 * own fragment manager, views walks a view tree depth first without entering RecyclerViews, and
 * texts collects the shown, non-empty texts under the given roots.
 */
package jp.zenrador.myponta.tabs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import stubserver.StubServer;

/** The tabs' tests reach the member tab host from the app's start (AppStart) and read what its screens show. */
final class TabHost {

    private TabHost() {
    }

    static StubServer startServer() {
        return AppStart.startServer();
    }

    /** A full member signed in, the app launched, the splash routed on to the member tab host. */
    static Activity memberTabHost(StubServer server) {
        Activity host = AppStart.memberTabHost(server);
        // These two seconds let the host's first tab finish its requests before a test looks at
        // it.
        idle(2000);
        return host;
    }

    static void idle(long ms) {
        AppStart.idle(ms);
    }

    /** The action view of a toolbar menu item (bell, rank) of the tab host. */
    static View action(Activity host, int itemId) {
        // This walks the whole window and takes the first Toolbar whose menu holds the item. It
        // gives null when none does, or when that item has no action view.
        for (View v : views(host.getWindow().getDecorView(), null)) {
            if (v instanceof Toolbar && ((Toolbar) v).getMenu().findItem(itemId) != null) {
                return ((Toolbar) v).getMenu().findItem(itemId).getActionView();
            }
        }
        return null;
    }

    /** The top screen of the activity's own fragments (not dialogs). */
    static Fragment top(Activity host) {
        Fragment shown = null;
        // The last added, unhidden BaseFragment in this manager's list wins, so the latest one
        // counts as top. Child fragments are not in this list, and the method gives null when
        // nothing qualifies.
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && f.isAdded() && !f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }

    /** Views under root with this id (all views when id is null), depth first. */
    static List<View> views(View root, Integer id) {
        List<View> out = new ArrayList<>();
        if (id == null || root.getId() == id) {
            out.add(root);
        }
        // A RecyclerView can match itself, but its children are never visited, so callers pass the
        // rows from AppStart.items as roots to look inside a list.
        if (root instanceof ViewGroup && !(root instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    static List<View> views(List<View> roots, Integer id) {
        List<View> out = new ArrayList<>();
        for (View r : roots) {
            out.addAll(views(r, id));
        }
        return out;
    }

    /** The texts of the shown text views among these views. */
    static List<String> texts(List<View> roots) {
        List<String> out = new ArrayList<>();
        for (View r : roots) {
            for (View v : views(r, null)) {
                // Only the view's own visibility is read, so a VISIBLE text view inside a GONE
                // parent still counts.
                if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
                    out.add(((TextView) v).getText().toString());
                }
            }
        }
        return out;
    }
}
