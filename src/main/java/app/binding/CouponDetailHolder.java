/*
 * Presents one of two dialog button layouts through a single set of public fields. The constructor
 * binds the given view with ButtonPanelBinding when layoutId is layout_dialog_button_panel, and
 * with CouponDetailBinding2 for any other ID. It then copies four buttons, a label and two Groups
 * onto shared fields, so callers need not know which layout was used.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

import app.res.LayoutIds;

public class CouponDetailHolder {
    /**
     * bindLayout sets exactly one of altBinding and detailBinding; the other stays null.
     */
    private ButtonPanelBinding altBinding;
    private CouponDetailBinding2 detailBinding;
    public Group bottomGroup;
    public TextView labelText;
    public BarrageGuardMaterialButton primaryButton;
    public BarrageGuardMaterialButton quaternaryButton;
    public BarrageGuardMaterialButton secondaryButton;
    public BarrageGuardMaterialButton tertiaryButton;
    public Group topGroup;

    public CouponDetailHolder(View card, int layoutId) {
        bindLayout(card, layoutId);
    }

    private void bindLayout(View card, int layoutId) {
        if (layoutId == LayoutIds.layout_dialog_button_panel) {
            this.altBinding = ButtonPanelBinding.bind(card);
            this.primaryButton = this.altBinding.firstButton;
            // Button slots are cross-mapped: actionButton1 becomes secondary, actionButton3
            // tertiary and actionButton2 quaternary.
            this.secondaryButton = this.altBinding.actionButton1;
            this.tertiaryButton = this.altBinding.actionButton3;
            this.quaternaryButton = this.altBinding.actionButton2;
            this.labelText = this.altBinding.thirdText;
            this.bottomGroup = this.altBinding.secondGroup;
            this.topGroup = this.altBinding.firstGroup;
            return;
        }
        // Any layoutId other than the button panel lands here, so a view lacking any required
        // child makes CouponDetailBinding2.bind throw.
        this.detailBinding = CouponDetailBinding2.bind(card);
        this.primaryButton = this.detailBinding.primaryButton;
        this.secondaryButton = this.detailBinding.secondaryButton;
        this.quaternaryButton = this.detailBinding.quaternaryButton;
        this.tertiaryButton = this.detailBinding.tertiaryButton;
        this.labelText = this.detailBinding.labelA;
        this.bottomGroup = this.detailBinding.bottomGroup;
        this.topGroup = this.detailBinding.topGroup;
    }
}
