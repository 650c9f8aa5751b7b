/*
 * Gives screens one set of named button, title, group and icon fields, whichever of two layouts
 * was inflated. The constructor calls bindViews once. Its int argument decides whether
 * ButtonGroupBinding or BarrageButtonsBinding does the lookups, and the chosen binding's views are
 * copied into the public fields, which are plain and mutable.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.res.ColorIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public class BarrageGuardPanel {
    /**
     * Only one of binding and altBinding is set per instance; the other stays null.
     */
    private BarrageButtonsBinding binding;
    private ButtonGroupBinding altBinding;
    public TextView titleView;
    public BarrageGuardMaterialButton primaryButton;
    public BarrageGuardMaterialButton secondaryButton;
    public BarrageGuardMaterialButton tertiaryButton;
    public BarrageGuardMaterialButton quaternaryButton;
    public BarrageGuardMaterialButton actionButton;
    public BarrageGuardMaterialButton closeButton;
    public Group contentGroup;
    public ImageView iconView;

    /**
     * A missing view in the chosen layout surfaces here as the NullPointerException thrown by that
     * binding's bind.
     */
    public BarrageGuardPanel(View view, int i) {
        bindViews(view, i);
    }

    // Picks the binding that matches the inflated layout; only the alternate layout has an icon.
    private void bindViews(View view, int i) {
        if (i == ColorIds.buttonGroup) {
            this.altBinding = ButtonGroupBinding.bind(view);
            this.titleView = this.altBinding.labelD;
            this.primaryButton = this.altBinding.buttonD;
            this.secondaryButton = this.altBinding.buttonC;
            this.tertiaryButton = this.altBinding.buttonB;
            this.quaternaryButton = this.altBinding.buttonA;
            this.closeButton = this.altBinding.buttonF;
            this.actionButton = this.altBinding.buttonE;
            this.contentGroup = this.altBinding.group;
            this.iconView = this.altBinding.imageView3;
        } else {
            this.binding = BarrageButtonsBinding.bind(view);
            // The buttons map in reverse: buttonFourth becomes primaryButton and buttonFirst
            // becomes quaternaryButton. buttonSixth becomes closeButton and buttonFifth becomes
            // actionButton.
            this.titleView = this.binding.textFour;
            this.primaryButton = this.binding.buttonFourth;
            this.secondaryButton = this.binding.buttonThird;
            this.tertiaryButton = this.binding.buttonSecond;
            this.quaternaryButton = this.binding.buttonFirst;
            this.closeButton = this.binding.buttonSixth;
            this.actionButton = this.binding.buttonFifth;
            this.contentGroup = this.binding.contentGroup;
            // Callers must null-check iconView before using it on this path.
            this.iconView = null;
        }
    }
}
