/*
 * Groupie list row that shows a title, subtitle, detail, value and icon taken from fixed resource
 * ids, and reports row taps to a listener. The private constructor only stores the ids, so the two
 * factory methods are the only way to build one, and each supplies its own set of string and
 * drawable ids. Groupie calls getLayout and initializeViewBinding to create the row's binding. The
 * raw ViewBinding bind override then casts that binding and delegates to the typed bind, which
 * writes every id into its view on each bind.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ItemMenuActionBinding;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class ActionRowItem extends BindableItem {

    public final OnActionClickListener onClickListener;
    /**
     * String resource id for the title text; this field and the listener are public, while the
     * other ids stay private.
     */
    public final int labelRes;
    private final int subtitleRes;
    private final int detailRes;
    private final int valueRes;
    private final int iconRes;

    public interface OnActionClickListener {
        void onClick();
    }

    private ActionRowItem(
            int labelRes,
            int subtitleRes,
            int detailRes,
            int valueRes,
            int iconRes,
            OnActionClickListener listener) {
        this.onClickListener = listener;
        this.labelRes = labelRes;
        this.subtitleRes = subtitleRes;
        this.detailRes = detailRes;
        this.valueRes = valueRes;
        this.iconRes = iconRes;
    }

    /**
     * Builds a row from the points set of string ids and the points icon; the caller only supplies
     * the tap listener.
     */
    public static ActionRowItem forPointsAction(OnActionClickListener listener) {
        return new ActionRowItem(
                StringIds.pointsActionTitle,
                StringIds.pointsActionSubtitle,
                StringIds.pointsActionDetail,
                StringIds.pointsActionValue,
                DrawableIds.pointsActionIcon,
                listener
        );
    }

    /**
     * Same shape as forPointsAction, but it uses the coupon string ids and the coupon icon.
     */
    public static ActionRowItem forCouponAction(OnActionClickListener listener) {
        return new ActionRowItem(
                StringIds.couponActionTitle,
                StringIds.couponActionSubtitle,
                StringIds.couponActionDetail,
                StringIds.couponActionValue,
                DrawableIds.couponActionIcon,
                listener
        );
    }

    public void bind(ItemMenuActionBinding binding, int position) {
        binding.titleText.setText(labelRes);
        binding.subtitleText.setText(subtitleRes);
        binding.detailText.setText(detailRes);
        binding.valueText.setText(valueRes);
        binding.iconImage.setImageResource(iconRes);
        // The lambda drops the clicked View, so the listener's onClick takes no arguments.
        binding.row.setOnClickListener(v -> onClickListener.onClick());
    }

    @Override
    protected ItemMenuActionBinding initializeViewBinding(View root) {
        return ItemMenuActionBinding.bind(root);
    }

    @Override
    public int getLayout() {
        return LayoutIds.actionRowItem;
    }

    /**
     * Groupie's raw-typed entry point. The cast holds because the binding always comes from
     * initializeViewBinding above.
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bind((ItemMenuActionBinding) binding, position);
    }


}
