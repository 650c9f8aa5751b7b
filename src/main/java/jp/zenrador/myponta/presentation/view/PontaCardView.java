/*
 * Membership card view showing the point balance and a Codabar barcode with the formatted PID.
 * setPontaPoint formats the points on the main thread, then posts ConstraintAdjuster, which reads
 * the binding field directly to fix the layout. refreshPid draws the barcode from the repository's
 * PID and showPid from a given one. Releasing a touch on the barcode toggles maximum screen
 * brightness.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;
import app.util.BarcodeBitmaps;
import app.util.ScreenBrightness;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.NumberFormat;

import jp.zenrador.myponta.data.repository.UserRepository;

import app.res.ResourceIds2;

import app.binding.PontaCardBinding;

public class PontaCardView extends ConstraintLayout {
	private final Context context;
	PontaCardBinding binding;

	public PontaCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setupBinding(context);
	}

	private void setupBinding(Context context) {
		this.binding = PontaCardBinding.inflate(LayoutInflater.from(context), this, true);
		this.binding.barcodeImage.setOnTouchListener((v, event) -> {
			// Action 1 is ACTION_UP, so brightness toggles once per tap; returning true consumes
			// every touch event.
			if (event.getAction() == 1) {
				ScreenBrightness.getInstance().toggleMaxBrightness();
			}
			return true;
		});
	}

	public void setPontaPoint(String point) {
		AppUtils.runOnMainThread(() -> {
			// The text's position and width are read before the new value is laid out, so
			// ConstraintAdjuster compares the label against the old layout.
			float startX = this.binding.pointText.getX();
			float width = (float) this.binding.pointText.getWidth();
			NumberFormat pointFormat = NumberFormat.getNumberInstance();

			try {
				// Example: "1234567" becomes "1,234,567" in locales that group by thousands; a
				// non-numeric, null or out-of-int-range value shows the unavailable text instead.
				this.binding.pointValue.setText(pointFormat.format(Integer.parseInt(point)));
			} catch (Exception e) {
				this.binding.pointValue.setText(this.getContext().getString(ResourceIds2.pointUnavailable));
			}

			// Posting to the label queues the adjustment behind the layout caused by the text
			// change.
			this.binding.pointLabel.post(new ConstraintAdjuster(this, startX, width));
		});
	}

	public void showDefaultPoint() {
		this.binding.pointText.setText(ResourceIds2.defaultPointText);
	}

	public void refreshPid() {
		String pid = UserRepository.getInstance(this.context).getPID();

		if (UserRepository.isValidPid(pid) && this.binding.barcodeImage != null) {
			AppUtils.runOnMainThread(() -> {
				this.binding.barcodeImage.setImageBitmap(BarcodeBitmaps.createCodabarBitmap(pid));
				this.binding.pidText.setText(AppUtils.formatCardWideSpaced(pid));
			});
		}
	}

	public void showPid(String pid) {
		if (UserRepository.isValidPid(pid) && this.binding.barcodeImage != null) {
			AppUtils.runOnMainThread(() -> {
				this.binding.barcodeImage.setImageBitmap(BarcodeBitmaps.createCodabarBitmap(pid));
				this.binding.pidText.setText(AppUtils.formatCardWideSpaced(pid));
			});
		}
	}
}
