/*
 * Picasso callback for KoruliAdImageView: on success it swaps the placeholder styling for the
 * loaded image and wires the link click, and on failure it sends the view down its error reset.
 */
package jp.zenrador.myponta.presentation.view;

import android.view.View;

import com.squareup.picasso.Callback;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;

class ImageLoadCallback implements Callback {
	final KoruliAdImageView view;
	final KoruliAdImage image;
	final KoruliAdImageView.AdEventListener listener;

	ImageLoadCallback(KoruliAdImageView view, KoruliAdImage image, KoruliAdImageView.AdEventListener listener) {
		this.view = view;
		this.image = image;
		this.listener = listener;
	}

	@Override
	public void onSuccess() {
		// Colour 0 is fully transparent, which clears the placeholder background set by
		// applyDefaults.
		this.view.setBackgroundColor(0);
		this.view.setScaleType(this.view.originalScaleType);
		this.view.setVisibility(View.VISIBLE);
		this.view.setClickListner(this.image.getLinkUrl());
		this.listener.onComplete();
	}

	@Override
	public void onError(Exception e) {
		this.view.notifyError(this.listener);
	}
}
