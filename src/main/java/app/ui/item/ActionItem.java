/*
 * Binds a footer row that shows an icon and a caption chosen by a ServiceType constant, and passes
 * button taps to an ActionListener. The base adapter inflates the layout named by getLayoutId,
 * createBinding wraps that view, and bindView fills it for each position.
 */
package app.ui.item;

import android.view.View;

import app.binding.FooterBinding;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.base.BaseBindingAdapter;

public class ActionItem extends BaseBindingAdapter<FooterBinding> {
    public interface ActionListener {
        void onAction();
    }

    /**
     * Each constant pairs a string resource for the caption with a drawable resource for the icon,
     * so a new footer kind needs only a new constant carrying both ids.
     */
    public enum ServiceType {
        PONTA_RESEARCH(StringIds.label_ponta_research, DrawableIds.icon_ponta_research),
        OTHER_SERVICE(StringIds.label_other_service, DrawableIds.icon_other_service);

        private final int labelRes;
        private final int iconRes;

        ServiceType(int labelRes, int iconRes) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getLabelRes() {
            return labelRes;
        }
    }

    private final ServiceType type;
    private final ActionListener listener;

    public ActionItem(ServiceType type, ActionListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public void bindView(FooterBinding binding, int position) {
        binding.logoImage.setImageResource(type.getIconRes());
        binding.captionText.setText(type.getLabelRes());

        // The click listener is replaced on every bind, so a recycled view calls this item's
        // listener; a null listener fails only when the button is tapped.
        binding.actionButton.setOnClickListener((View v) -> listener.onAction());

        // The spacer is shown only for the Ponta research footer
        if (type == ServiceType.PONTA_RESEARCH) {
            binding.spacer.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because the view may be recycled from a row that
            // showed the spacer.
            binding.spacer.setVisibility(View.GONE);
        }
    }

    @Override
    protected FooterBinding createBinding(View view) {
        return FooterBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_service_footer;
    }
}
