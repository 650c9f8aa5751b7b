/*
 * Inflates one of two dialog layouts and exposes a title text and two buttons from it under common
 * names. layout_button_section_green selects ButtonSectionBinding, which is inflated with no
 * parent, and every other ID selects DetailPanelBinding2.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

import app.res.LayoutIds;

public class DialogViewHolder {
        private DetailPanelBinding2 singleBinding;
        private ButtonSectionBinding multiBinding;
        public TextView title;
        public BarrageGuardMaterialButton positiveButton;
        public BarrageGuardMaterialButton negativeButton;

        public DialogViewHolder(LayoutInflater inflater, int layoutId) {
            inflateContent(inflater, layoutId);
        }

        private void inflateContent(LayoutInflater inflater, int layoutId) {
            if (layoutId == LayoutIds.layout_button_section_green) {
                this.multiBinding = ButtonSectionBinding.inflate(inflater);
                // In this layout the title slot is filled from messageText, not titleText.
                this.title = this.multiBinding.messageText;
                this.positiveButton = this.multiBinding.leftButton;
                this.negativeButton = this.multiBinding.rightButton;
            } else {
                this.singleBinding = DetailPanelBinding2.inflate(inflater);
                this.title = this.singleBinding.valueView;
                this.positiveButton = this.singleBinding.primaryButton;
                this.negativeButton = this.singleBinding.secondaryButton;
            }
        }

        /**
         * Returns the root of whichever binding inflateContent created, testing multiBinding
         * first, since exactly one of the two is set after construction.
         */
        public ConstraintLayout getRoot() {
            return this.multiBinding != null
                    ? this.multiBinding.getRoot()
                    : this.singleBinding.getRoot();
        }
    }
