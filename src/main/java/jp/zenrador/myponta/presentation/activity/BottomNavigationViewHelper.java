/*
 * Static helpers that configure a BottomNavigationView. disableShiftMode uses reflection to clear
 * the menu view's shifting flag and then re-applies each item's checked state so the items
 * refresh. setUp fixes the elevation, label mode, listener and tint, and makes the center item a
 * non-clickable coloured slot. In onCreate, disableShiftMode runs before setUp.
 */
package jp.zenrador.myponta.presentation.activity;

import app.util.ErrorLogger;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarView;

import java.lang.reflect.Field;

import res.ResourceIds;
import app.res.StringIds;

public class BottomNavigationViewHelper {

    private BottomNavigationViewHelper() {
    }

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the first child of the bar is its BottomNavigationMenuView.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // Looks up the private field "mShiftingMode" by name. If the field is absent, the
            // exception is printed and logged, and the items are not re-checked.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Access is switched off again right after the write.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                NavigationBarItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                // Setting each item's own checked state again makes the item views redraw with the
                // new mode.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }

    public static void setUp(final BottomNavigationView bottomNavigationView,
            final NavigationBarView.OnItemSelectedListener listener,
            final Context context) {
        // z 0 removes the elevation offset, and LABEL_VISIBILITY_LABELED shows labels on every
        // item, not only the selected one.
        bottomNavigationView.setZ(0);
        bottomNavigationView
                .setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        bottomNavigationView.setOnItemSelectedListener(listener);
        // アイコンをタップした際アイコンの色が変わるのを防ぐ
        bottomNavigationView.setItemIconTintList(null);
        // The center item gets a solid background and is made non-clickable, so it acts as a fixed
        // slot rather than a normal tab.
        bottomNavigationView.findViewById(ResourceIds.navigationCenter)
                .setBackgroundColor(context.getColor(StringIds.navigationCenterBackground));
        bottomNavigationView.findViewById(ResourceIds.navigationCenter).setClickable(false);
    }
}
