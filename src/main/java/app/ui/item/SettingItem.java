/*
 * Binds one row of a settings list: the title comes from the SettingType's string resource, the
 * divider is shown or hidden by type, and a tap reports the type to a SettingListener. The enum
 * fixes which rows exist and what their titles are, and the enabled flag only affects the LOCATION
 * row's divider.
 */
package app.ui.item;

import android.view.View;

import app.binding.DividerTitleBinding;
import app.res.LayoutIds;
import app.res.StringIds;
import app.base.BaseBindingAdapter;

public class SettingItem extends BaseBindingAdapter<DividerTitleBinding> {

    public interface SettingListener {
        void onSettingClick(SettingType type);
    }

    /**
     * Each constant holds the string resource for its title, read through getTitleRes.
     */
    public enum SettingType {
        NOTICE(StringIds.setting_notice),
        LOCATION(StringIds.setting_location),
        PONTA_MEMBER_INFORMATION_CHANGE(StringIds.setting_member_information_change),
        PRIVACY_CENTER(StringIds.setting_privacy_center),
        EXTERNAL_TRANSMISSION_POLICY(StringIds.setting_external_transmission_policy),
        OPEN_SOURCE_LICENSE(StringIds.setting_open_source_license),
        LEAVE_AUID(StringIds.setting_leave_auid),
        LEAVE_RID(StringIds.setting_leave_rid);

        private int titleRes;

        SettingType(int titleRes) {
            this.titleRes = titleRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    private final SettingType type;
    private final SettingListener settingTarget;
    private final boolean enabled;

    public SettingItem(SettingListener target, SettingType type, boolean enabled) {
        this.settingTarget = target;
        this.type = type;
        this.enabled = enabled;
    }

    public void bindView(DividerTitleBinding binding, int position) {
        // The divider shows for LOCATION only when enabled and always for the six types listed
        // after it; NOTICE and a disabled LOCATION get INVISIBLE, which keeps the divider's space.
        if ((type == SettingType.LOCATION && this.enabled) ||
            type == SettingType.PONTA_MEMBER_INFORMATION_CHANGE ||
            type == SettingType.PRIVACY_CENTER ||
            type == SettingType.EXTERNAL_TRANSMISSION_POLICY ||
            type == SettingType.OPEN_SOURCE_LICENSE ||
            type == SettingType.LEAVE_AUID ||
            type == SettingType.LEAVE_RID
        ) {
            binding.dividerView.setVisibility(View.VISIBLE);
        } else {
            binding.dividerView.setVisibility(View.INVISIBLE);
        }
        // Both branches resolve the title the same way, from the type's resource through the row's
        // context.
        if (type == SettingType.PONTA_MEMBER_INFORMATION_CHANGE) {
            binding.titleText.setText(binding.getRoot().getContext().getString(type.getTitleRes()));
        } else {
            binding.titleText.setText(binding.getRoot().getContext().getString(type.getTitleRes()));
        }

        // The row's click listener is replaced on every bind, so a reused row reports this item's
        // type.
        binding.getRoot().setOnClickListener((View v) -> {
            settingTarget.onSettingClick(type);
        });
    }

    @Override
    protected DividerTitleBinding createBinding(View view) {
        return DividerTitleBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_setting;
    }
}
