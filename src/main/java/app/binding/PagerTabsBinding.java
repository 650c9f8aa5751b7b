/*
 * Binds a LinearLayout layout that holds a ViewPager2 and a TabLayout. bind finds the pager and
 * then the tabs under the root and returns an instance only when both exist; otherwise it throws a
 * NullPointerException that names the missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res.ResourceIds;

/**
 * LinearLayout をルートとするレイアウトの ViewBinding クラスです。
 * bind(View) メソッドでインスタンスを作成します。
 */
public final class PagerTabsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TabLayout tabLayout;

    private PagerTabsBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull TabLayout tabLayout) {
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PagerTabsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The pager is checked before the tabs, so when both are missing the message names the
            // pager ID.
            id = ResourceIds.pager_tabs_view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = ResourceIds.pager_tabs_tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // Casts the root to LinearLayout only after both lookups succeed; a root of another
            // type throws ClassCastException here.
            return new PagerTabsBinding((LinearLayout) rootView, viewPager, tabLayout);
        }
        // id still holds the last ID tried, which is the one that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
