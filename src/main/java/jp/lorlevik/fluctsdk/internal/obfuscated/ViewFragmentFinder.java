/*
 * Finds the fragment whose view contains a given View, if any. It resolves the Activity holding
 * the view and flattens that Activity's fragment tree. Each fragment's root view is then mapped to
 * its fragment, and the search walks up from the view through its parents until it reaches a
 * mapped view. The walk ends with null at the Activity's root view or when a parent is not a View.
 * Nested fragments follow their parent in the flattened list, so if two fragments share a root
 * view the later one wins in the map.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.fragment.ActivityWrapper;
import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;

public class ViewFragmentFinder {

    @NonNull
    private final View view;

    public ViewFragmentFinder(@NonNull View view) {
        this.view = view;
    }

    @Nullable
    public FragmentWrapper<?> findFragmentForView() {
        List<FragmentWrapper<?>> fragments = flattenFragments(getRootActivityWrapper().getFragments());

        Map<View, FragmentWrapper<?>> afterV4 = new HashMap<>();

        for (FragmentWrapper<?> fragment : fragments) {
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                afterV4.put(fragmentView, fragment);
            }
        }

        ViewParent viewParent;
        View currentView = view;
        // The starting view is checked first, so a fragment's own root view maps to that fragment;
        // the Activity is resolved again on each pass of this loop.
        while (!ObjectsCompat.equals(currentView, getRootActivityWrapper().getRoot())) {
            FragmentWrapper<?> candidate = afterV4.get(currentView);
            if (candidate != null) {
                return candidate;
            }

            // no need to search higher
            viewParent = currentView.getParent();
            if (!(viewParent instanceof View)) {
                return null;
            }
            currentView = (View) viewParent;
        }
        return null;
    }

    @Nullable
    private ActivityWrapper<? extends Activity, ? extends FragmentWrapper<?>> getActivityWrapper() {
        Activity activity = ActivityResolver.findActivity(view);
        if (activity != null) {
            return ActivityWrapper.from(activity);
        }
        return null;
    }

    /**
     * Throws IllegalStateException when ActivityResolver finds no Activity for the view, so
     * findFragmentForView fails instead of returning null in that case.
     */
    @NonNull
    private ActivityWrapper<? extends Activity, ? extends FragmentWrapper<?>> getRootActivityWrapper() {
        ActivityWrapper<? extends Activity, ? extends FragmentWrapper<?>> activityWrapper = getActivityWrapper();
        if (activityWrapper == null) {
            throw new IllegalStateException();
        }
        return activityWrapper;
    }



    /**
     * Flatten nested Fragments to a top-level List.
     *
     * Each fragment is followed by its nested fragments.
     *
     * @param fragmentNodes Node List to flatten
     *
     * @return List of all fragments
     */
    @NonNull
    public List<FragmentWrapper<?>> flattenFragments(@NonNull List<? extends FragmentWrapper<?>> fragmentNodes) {
        // Depth-first pre-order, e.g. fragments A (holding B) and C give the list A, B, C.
        List<FragmentWrapper<?>> ret = new ArrayList<>();
        for (FragmentWrapper<?> node : fragmentNodes) {
            ret.add(node);
            ret.addAll(flattenFragments(node.getFragments()));
        }
        return ret;
    }
}
