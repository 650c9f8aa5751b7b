/*
 * Runnable posted after PontaCardView sets a new point value; it rewrites the card's constraints
 * when the point label has moved into the space the point text used to occupy.
 */
package jp.zenrador.myponta.presentation.view;

import androidx.constraintlayout.widget.ConstraintSet;

class ConstraintAdjuster implements Runnable {
	final PontaCardView view;
	final float x;
	final float width;

	ConstraintAdjuster(PontaCardView view, float startX, float width) {
		this.view = view;
		this.x = startX;
		this.width = width;
	}

	@Override
	public void run() {
		// Example: text captured at x 40 with width 200 gives 240, so a label now at 180 triggers
		// the rewrite, which pins the text 40 px from the parent start and ends it at the label.
		if (this.view.binding.pointLabel.getX() < this.x + this.width) {
			ConstraintSet adjustConstraintSet = new ConstraintSet();
			adjustConstraintSet.clone(this.view.binding.getRoot());
			adjustConstraintSet.connect(this.view.binding.pointText.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
					ConstraintSet.START, (int) this.x);
			adjustConstraintSet.connect(this.view.binding.pointText.getId(), ConstraintSet.END,
					this.view.binding.pointLabel.getId(), ConstraintSet.START);
			adjustConstraintSet.applyTo(this.view.binding.getRoot());
		}
	}
}
