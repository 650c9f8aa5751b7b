/*
 * Renders a coupon bonus group row: name, thumbnail, an optional point count, and an action button
 * whose label and enabled state reflect the group's entry situation. bind fills the views, stores
 * the button, then calls updateButton, which picks one button style and hands it to setButtonState
 * to apply. The button reference and the exceeded flag are shared state: setButtonState needs a
 * prior bind, and an exceeded style it applies is kept for later binds. Only the entry style
 * attaches a click handler, which passes this item, the title and the group id to the listener.
 */
package app.ui.item;

import app.binding.HeaderActionBinding;
import app.callback.CouponBonusPointEntryView;
import app.res.Layouts;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.AppUtils;
import app.util.ViewUtils;

import app.base.BaseBindingAdapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;

import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointGroupList;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public class CouponBonusGroupItem extends BaseBindingAdapter<HeaderActionBinding> {

    /**
     * Line limit for the group name when the point count is shown beside it; longMaxLines applies
     * when it is hidden.
     */
    private static int shortMaxLines = 2;

    private static int longMaxLines = 3;

    public interface EntryClickListener {
        void onClick(CouponBonusGroupItem holder, String title, String id);
    }

    /**
     * Not final: starts from the constructor argument and is set to true whenever the exceeded
     * style is applied.
     */
    private boolean exceeded;

    private final CouponBonusPointGroupList group;

    private final boolean showPoints;

    private final boolean readOnly;

    private final String status;

    private final String title;

    /**
     * Assigned in bind and null until then, so setButtonState must not run before the first bind.
     */
    private BarrageGuardMaterialButton button;

    private final EntryClickListener listener;

    public CouponBonusGroupItem(@NonNull CouponBonusPointGroupList group,
                                boolean showPoints,
                                boolean exceeded,
                                String status,
                                String title,
                                EntryClickListener listener,
                                boolean readOnly) {
        this.group = group;
        this.showPoints = showPoints;
        this.exceeded = exceeded;
        this.status = status;
        this.title = title;
        this.listener = listener;
        this.readOnly = readOnly;
    }

    private void updateButton(String status, String entryStatus) {
        // Checks run in priority order: read-only or entry status "1" beats status "3", which
        // beats the exceeded flag; e.g. an entered group whose status is "3" still gets the
        // complete style.
        if (readOnly || (!AppUtils.isBlank(entryStatus) && entryStatus.equals("1"))) {
            // ALREADY ENTERED
            setButtonState(CouponBonusPointEntryView.ButtonStyle.COMPLETE_BUTTON);
        } else if (!AppUtils.isBlank(status) && status.equals("3")) {
            // EXPIRED
            setButtonState(CouponBonusPointEntryView.ButtonStyle.EXPIRED_BUTTON);
        } else if (exceeded) {
            // EXCEEDED
            setButtonState(CouponBonusPointEntryView.ButtonStyle.EXCEEDED_BUTTON);
        } else {
            // INITIAL
            setButtonState(CouponBonusPointEntryView.ButtonStyle.ENTRY_BUTTON);
            // Only this branch sets a click listener; every other style leaves the button
            // disabled.
            button.setOnClickListener(view -> listener.onClick(this, this.title, group.groupId));
        }
    }

    @Override
    public void bind(@NonNull HeaderActionBinding viewBinding, int position) {
        Context context = viewBinding.getRoot().getContext();
        button = viewBinding.actionButton;
        viewBinding.secondText.setText(group.groupName);
        ViewUtils.loadImageAltPlaceholder(context, viewBinding.secondImage, group.groupThumbnailUrl);

        if (showPoints) {
            viewBinding.firstText.setText(String.valueOf(group.getPointGroup));
            viewBinding.firstImage.setVisibility(View.VISIBLE);
            viewBinding.firstText.setVisibility(View.VISIBLE);

            viewBinding.secondText.setMaxLines(shortMaxLines);
        } else {
            ConstraintSet set = new ConstraintSet();
            set.clone(viewBinding.getRoot());
            // Without points, the name text is constrained to a width of 80 dp inside the root
            // constraint layout.
            set.constrainWidth(viewBinding.secondText.getId(), AppUtils.dpToPx(80, viewBinding.getRoot().getContext()));
            set.applyTo(viewBinding.getRoot());

            viewBinding.firstImage.setVisibility(View.GONE);
            viewBinding.firstText.setVisibility(View.GONE);

            viewBinding.secondText.setMaxLines(longMaxLines);
        }

        updateButton(status, group.entryStatus);
    }

    @Override
    protected HeaderActionBinding createBinding(@NonNull View view) {
        return HeaderActionBinding.bind(view);
    }

    public void setButtonState(final @NonNull CouponBonusPointEntryView.ButtonStyle style) {
        // The switch runs inside AppUtils.runOnMainThread, so the button is only touched from that
        // callback, also when a listener holding this item calls this method.
        AppUtils.runOnMainThread(() -> {
            switch (style) {
                case ENTRY_BUTTON:
                    button.setText(StringIds.entryButton);
                    button.setEnabled(true);
                    break;
                case EXPIRED_BUTTON:
                    button.setText(ResourceIds.expiredButton);
                    button.setEnabled(false);
                    break;
                case COMPLETE_BUTTON:
                    button.setText(ResourceIds.completeButton);
                    button.setEnabled(false);
                    break;
                case EXCEEDED_BUTTON:
                    // Recording the flag makes a later bind pick the exceeded style again unless
                    // an earlier branch of updateButton wins.
                    exceeded = true;
                    button.setText(ResourceIds.exceededButton);
                    button.setEnabled(false);
                    break;
            }
        });
    }

    @Override
    public int getLayout() {
        return Layouts.header_action;
    }
}
