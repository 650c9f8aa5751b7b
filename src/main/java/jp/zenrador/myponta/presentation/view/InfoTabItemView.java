/*
 * Adds a small round dot after the inherited title. The dot's visibility is the only state here:
 * showBadge and hideBadge switch it between visible and invisible, and unselect simply forwards to
 * deselect.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.res.StringIds;
import app.util.AppUtils;

/**
 * Tab of the notice list (all, campaign, news): a CustomTabView with an unread badge after the
 * title. The badge starts hidden and keeps its space, so showing it does not shift the title.
 */
public class InfoTabItemView extends CustomTabView {
    private final View badgeView;

    public InfoTabItemView(@NonNull Context context) {
        super(context);
        // setup runs before the dot is added, and the row's centre gravity then centres the title
        // and the dot as one group.
        setup();
        // Width and height are both this 6dp size, so the OVAL drawable draws a circle.
        int size = AppUtils.dpToPx(6f, context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ResourcesCompat.getColor(getResources(), StringIds.primary, null));
        badgeView = new View(context);
        badgeView.setBackground(dot);
        LayoutParams params = new LayoutParams(size, size);
        params.setMarginStart(AppUtils.dpToPx(4f, context));
        addView(badgeView, params);
        badgeView.setVisibility(INVISIBLE);
    }

    public void unselect() {
        deselect();
    }

    public void showBadge() {
        badgeView.setVisibility(VISIBLE);
    }

    public void hideBadge() {
        badgeView.setVisibility(INVISIBLE);
    }
}
