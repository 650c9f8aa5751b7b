/*
 * Overlay for a camera view that dims the whole area and cuts a clear, rounded, card-shaped window
 * outlined in the primary colour. Each onDraw makes a new Paint and stores the canvas in fields.
 * drawOverlay then paints the translucent layer and drawCardFrame erases the window and strokes
 * its border. This order matters, because the erase must come after the dimming to remove it.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.res.DimenIds;
import app.res.StringIds;

public class QrCodeFrameOverlayView extends View {
	private final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	private Context context;
	private Paint paint;
	private Canvas canvas;

	public QrCodeFrameOverlayView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private void drawOverlay() {
		this.paint.setStyle(Paint.Style.FILL);
		// Alpha 76 of 255 gives black at about 30% opacity.
		this.paint.setARGB(76, 0, 0, 0);
		this.canvas.drawRect((float) this.getLeft(), 0.0F, (float) this.getRight(), (float) this.getBottom(),
				this.paint);
	}

	private void drawCardFrame() {
		int cornerRadius = AppUtils.dpToPx(8.0F, this.context);
		this.paint.setStrokeWidth(AppUtils.dpToPx(2.0F, this.context));
		RectF frameRect = this.getCardFrameRect();
		this.paint.setStyle(Paint.Style.FILL);
		// CLEAR erases the pixels under the filled shape, making the window fully transparent.
		this.paint.setXfermode(this.clearXfermode);
		this.canvas.drawRoundRect(frameRect, (float) cornerRadius, (float) cornerRadius, this.paint);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setColor(ContextCompat.getColor(this.context, StringIds.primary));
		// The border stroke uses ADD, so it paints colour over the cleared area instead of erasing
		// it.
		this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
		this.canvas.drawRoundRect(frameRect, (float) cornerRadius, (float) cornerRadius, this.paint);
	}

	private void init(Context context) {
		this.context = context;
		// Layer type 1 is the software layer, which the transfer modes used in drawing render
		// into.
		this.setLayerType(1, null);
	}

	private int getCardFrameMargin() {
		int marginDp = AppUtils.dpToPx(1.0F, this.context);
		int horizontalPadding = this.context.getResources().getDimensionPixelSize(DimenIds.qrFrameMargin);
		return marginDp + horizontalPadding;
	}

	private RectF getCardFrameRect() {
		int frameLeft = this.getLeft() + this.getCardFrameMargin();
		int frameRight = this.getRight() - this.getCardFrameMargin();
		int frameTop = this.getCardFrameMargin();
		// Top and bottom are measured from the view's own top, so the frame spans the view height
		// minus the margin at each end.
		int frameBottom = this.getBottom() - this.getTop() - this.getCardFrameMargin();
		return new RectF(frameLeft, frameTop, frameRight, frameBottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.paint = new Paint();
		this.canvas = canvas;
		super.onDraw(canvas);
		this.drawOverlay();
		this.drawCardFrame();
	}
}
