/*
 * Binds a ConstraintLayout-rooted screen layout that contains an InfoFilteringView, a ViewPager2,
 * a NestedScrollView, a TabLayout and an InfoToolbarView. bind resolves the five in order and only
 * then builds the instance, so each field of a returned binding is non-null. A miss throws a
 * NullPointerException naming the first absent id. The binding only holds references; nothing here
 * links the TabLayout to the pager.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import jp.zenrador.myponta.presentation.view.InfoFilteringView;
import jp.zenrador.myponta.presentation.view.InfoToolbarView;
import res.ResourceIds;

public final class InfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final InfoFilteringView filteringView;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final InfoToolbarView toolbarView;

    private InfoBinding(
            @NonNull ConstraintLayout root,
            @NonNull InfoFilteringView filteringView,
            @NonNull ViewPager2 pager,
            @NonNull NestedScrollView scrollView,
            @NonNull TabLayout tabLayout,
            @NonNull InfoToolbarView toolbarView) {
        this.root = root;
        this.filteringView = filteringView;
        this.pager = pager;
        this.scrollView = scrollView;
        this.tabLayout = tabLayout;
        this.toolbarView = toolbarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The lookup order is filteringView, pager, scrollView, tabLayout, toolbarView. If both pager
     * and toolbarView are absent, the message names the pager, because the chain stops there.
     */
    @NonNull
    public static InfoBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.filteringView;
        InfoFilteringView filteringView = (InfoFilteringView) ViewBindings.findChildViewById(rootView, id);
        if (filteringView != null) {
            id = ResourceIds.pager;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager != null) {
                // This uses the same ResourceIds.scrollView id as AdListBinding. Lookups are
                // scoped to rootView, so each of the two layouts can hold its own view with that
                // id.
                id = ResourceIds.scrollView;
                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                if (scrollView != null) {
                    id = ResourceIds.tabLayout;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                    if (tabLayout != null) {
                        id = ResourceIds.toolbarView;
                        InfoToolbarView toolbarView = (InfoToolbarView) ViewBindings.findChildViewById(rootView, id);
                        if (toolbarView != null) {
                            // The ConstraintLayout cast is the last step, and it fails with
                            // ClassCastException for any other root type.
                            return new InfoBinding((ConstraintLayout) rootView, filteringView, pager, scrollView, tabLayout, toolbarView);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
