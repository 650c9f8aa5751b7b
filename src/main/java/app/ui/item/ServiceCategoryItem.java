/*
 * Selectable category tile in a Groupie list that acts as the parent item of an ExpandableGroup
 * and shows the group's expanded flag as its selected state. Groupie hands the group in through
 * setExpandableGroup. bind caches the views, sets the category's label and icon, copies the
 * selected state onto the views, and reapplies the stored enabled flag and height. toggleSelection
 * flips the group only while enabled, and setEnabledState changes that flag for later toggles. The
 * enabled and expanded flags live in fields, so they survive rebinding on a recycled view.
 */
package app.ui.item;

import app.util.AppUtils;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;

import com.xwray.groupie.viewbinding.BindableItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.data.entity.apientity.ServiceAllListItem;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;

import app.binding.TextLinesBinding;

public class ServiceCategoryItem extends BindableItem implements ExpandableItem {

    private OnServiceCategoryClickListener listener;
    private final ServiceAllListItem.ServiceCategory category;
    private ConstraintLayout container;
    /**
     * The ExpandableGroup this item heads, set by setExpandableGroup; its isExpanded value is what
     * the views show as selected.
     */
    private ExpandableGroup selectionState;
    /**
     * Starts true and is kept across binds, so bind can restore it on new views.
     */
    private boolean enabled = true;
    private ImageView icon;
    private TextView label;
    private ImageView checkIcon;
    /**
     * Only drives the row height in setExpanded. It is separate from the group's expanded state
     * and starts false.
     */
    private boolean expanded = false;

    public ServiceCategoryItem(
            OnServiceCategoryClickListener listener,
            ServiceAllListItem.ServiceCategory category) {
        this.category = category;
        this.listener = listener;
    }

    public interface OnServiceCategoryClickListener {

        void onClick(ServiceAllListItem.ServiceCategory category);

    }

    /**
     * disable and enable only set the flag and reapply it; views that are not bound yet are
     * skipped by the null checks.
     */
    private void disable() {
        enabled = false;
        applyEnabledState();
    }

    private void enable() {
        enabled = true;
        applyEnabledState();
    }

    /**
     * The null checks let this run before the first bind. It also refreshes the selected state
     * from the group, but unlike bind it does not change the icon's selected flag.
     */
    private void applyEnabledState() {
        if (container != null) {
            container.setEnabled(enabled);
        }
        if (icon != null) {
            icon.setEnabled(enabled);
        }
        if (label != null) {
            label.setEnabled(enabled);
        }
        if (checkIcon != null) {
            checkIcon.setEnabled(enabled);
        }

        if (selectionState != null) {
            if (container != null) {
                container.setSelected(selectionState.isExpanded());
            }
            if (label != null) {
                label.setSelected(selectionState.isExpanded());
            }
            if (checkIcon != null) {
                checkIcon.setSelected(selectionState.isExpanded());
            }
        }

    }

    private void bindCategory(Context context) {
        // Each case sets the label string and icon for one category; a value with no case leaves
        // both as they were.
        switch (category) {
            case EATING:
                label.setText(context.getString(StringIds.categoryEating));
                icon.setImageResource(DrawableIds.iconCategoryEating);
                break;
            case CAR_RELATED:
                label.setText(context.getString(StringIds.categoryCarRelated));
                icon.setImageResource(DrawableIds.iconCategoryCarRelated);
                break;
            case ELECTRICITY_GAS:
                label.setText(context.getString(StringIds.categoryElectricityGas));
                icon.setImageResource(DrawableIds.iconCategoryElectricityGas);
                break;
            case ENTERTAINMENT:
                label.setText(context.getString(StringIds.categoryEntertainment));
                icon.setImageResource(DrawableIds.iconCategoryEntertainment);
                break;
            case FASHION:
                label.setText(context.getString(StringIds.categoryFashion));
                icon.setImageResource(DrawableIds.iconCategoryFashion);
                break;
            case FINANCE:
                label.setText(context.getString(StringIds.categoryFinance));
                icon.setImageResource(DrawableIds.iconCategoryFinance);
                break;
            case HOUSE:
                label.setText(context.getString(StringIds.categoryHouse));
                icon.setImageResource(DrawableIds.iconCategoryHouse);
                break;
            case LEISURE:
                label.setText(context.getString(StringIds.categoryLeisure));
                icon.setImageResource(DrawableIds.iconCategoryLeisure);
                break;
            case LIFESTYLE:
                label.setText(context.getString(StringIds.categoryLifestyle));
                icon.setImageResource(DrawableIds.iconCategoryLifestyle);
                break;
            case MEDIA:
                label.setText(context.getString(StringIds.categoryMedia));
                icon.setImageResource(DrawableIds.iconCategoryMedia);
                break;
            case APPLIANCES:
                label.setText(context.getString(StringIds.categoryAppliances));
                icon.setImageResource(DrawableIds.iconCategoryAppliances);
                break;
            case MEDICAL:
                label.setText(context.getString(StringIds.categoryMedical));
                icon.setImageResource(DrawableIds.iconCategoryMedical);
                break;
            case PLAY:
                label.setText(context.getString(StringIds.categoryPlay));
                icon.setImageResource(DrawableIds.iconCategoryPlay);
                break;
            case SCHOOL:
                label.setText(context.getString(StringIds.categorySchool));
                icon.setImageResource(DrawableIds.iconCategorySchool);
                break;
            case RETAIL:
                label.setText(context.getString(StringIds.categoryRetail));
                icon.setImageResource(DrawableIds.iconCategoryRetail);
                break;
            case SPORTS:
                label.setText(context.getString(StringIds.categorySports));
                icon.setImageResource(DrawableIds.iconCategorySports);
                break;
            case SHOPPING:
                label.setText(context.getString(StringIds.categoryShopping));
                icon.setImageResource(DrawableIds.iconCategoryShopping);
                break;
            case VEHICLE:
                label.setText(context.getString(StringIds.categoryVehicle));
                icon.setImageResource(DrawableIds.iconCategoryVehicle);
                break;
        }
    }

    public void bind(TextLinesBinding binding, int position) {
        container = binding.getRoot();
        // The tap only reports the category; this item does not toggle its own selection on click.
        container.setOnClickListener(v -> listener.onClick(category));
        icon = binding.secondImage;
        label = binding.text;
        checkIcon = binding.firstImage;
        bindCategory(binding.getRoot().getContext());
        // Also marks the icon selected, which applyEnabledState does not do.
        if (selectionState != null) {
            container.setSelected(selectionState.isExpanded());
            icon.setSelected(selectionState.isExpanded());
            label.setSelected(selectionState.isExpanded());
            checkIcon.setSelected(selectionState.isExpanded());
        }
        // Reapplies the stored enabled flag to the freshly cached views.
        if (enabled) {
            enable();
        } else {
            disable();
        }
        // Restores the stored height. setExpanded reads container, so it only works after bind has
        // set it.
        setExpanded(expanded);
    }

    /**
     * Changes only the row height: 64 dp when true and 63 dp when false, converted to pixels by
     * AppUtils.dpToPx.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (expanded) {
            layoutParams.height = AppUtils.dpToPx(
                    64.0F, container.getContext()
            );
        } else {
            layoutParams.height = AppUtils.dpToPx(
                    63.0F, container.getContext()
            );
        }
        container.setLayoutParams(layoutParams);
    }

    @Override
    protected TextLinesBinding initializeViewBinding(View root) {
        return TextLinesBinding.bind(root);
    }

    /**
     * Reads the group's expanded flag, so it depends on setExpandableGroup having been called.
     */
    public boolean isSelected() {
        return selectionState.isExpanded();
    }

    public void setEnabledState(boolean enabled) {
        if (enabled) {
            enable();
        } else {
            disable();
        }
    }

    /**
     * Returns whether the toggle was allowed. When disabled, the group is left alone but the views
     * are still refreshed. For example, after setEnabledState(false) a call returns false and the
     * selection stays unchanged.
     */
    public boolean toggleSelection() {
        if (enabled) {
            selectionState.onToggleExpanded();
        }
        applyEnabledState();
        return enabled;
    }

    /**
     * ExpandableGroup calls this when the item becomes its parent, before toggleSelection or
     * isSelected can use the group.
     */
    @Override
    public void setExpandableGroup(ExpandableGroup state) {
        this.selectionState = state;
    }

    @Override
    public int getLayout() {
        return LayoutIds.serviceCategoryItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((TextLinesBinding) binding, position);
    }

}
