/*
 * Image view for a single ad that shows a placeholder until Picasso loads the image, then follows
 * the ad's link by issuing requests itself. loadImage hands the result to ImageLoadCallback, which
 * restores the scale type and sets the click handler. A click calls loadRedirect, whose responses
 * go to RedirectCallback; that callback either requests again or passes the final URL to one of
 * the listeners stored here. Failures call notifyError or showLoadError, and both run on the main
 * thread.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;
import app.util.NetworkUtils;

import app.presenter.IwJsonPresenter;

import app.res.ResourceIds2;
import app.res.StringIds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.squareup.picasso.Picasso;

import jp.zenrador.myponta.common.ServerSetting;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.network.apigateway.ApiClients;

import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class KoruliAdImageView extends AppCompatImageView {
	private final int backgroundColorRes = StringIds.adPlaceholderBackground;
	/**
	 * Scale type used while the placeholder shows; originalScaleType keeps the one from the layout
	 * so a loaded image can get it back.
	 */
	private final ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
	private Drawable defaultDrawable;
	AdEventListener clickListener;
	ImageView.ScaleType originalScaleType;
	// どちらも使わない場合はnull
	IwJsonPresenter.IwJsonListener iwAccessListener;
	StampCardAccessListener stampCardListener;
	private OkHttpClient httpClient;
	private Callback redirectCallback;

	public KoruliAdImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		saveDefaults();
	}

	private void ensureClients() {
		if (httpClient == null) {
			// Redirects are not followed, so RedirectCallback can read each Location header
			// itself; the cookie jar from ApiClients sends its cookies along.
			httpClient = new OkHttpClient.Builder().cookieJar(ApiClients.cookieJar).followRedirects(false).build();
		}
		if (redirectCallback == null) {
			redirectCallback = new RedirectCallback(this);
		}
	}

	private void saveDefaults() {
		// Runs in the constructor, so the scale type and drawable come from the layout attributes;
		// with no drawable set, no placeholder is kept and resetView only disables clicks.
		originalScaleType = this.getScaleType();
		Drawable drawable = getDrawable();
		if (drawable != null) {
			defaultDrawable = drawable;
			applyDefaults();
		}
	}

	private void applyDefaults() {
		setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundColorRes, null));
		setScaleType(scaleType);
	}

	final void loadRedirect(String url) {
		ensureClients();
		FirebasePerfOkHttpClient.enqueue(httpClient.newCall(NetworkUtils.buildGetRequest(ServerSetting.url(url))), redirectCallback);
	}

	final void setClickListner(final String linkUrl) {
		if (AppUtils.isBlank(linkUrl)) {
			setClickable(false);
			return;
		}

		setClickable(true);
		setOnClickListener(v -> {
			// A listener returning false from canTransition swallows the tap; with no listener,
			// taps always proceed.
			if (clickListener != null && !clickListener.canTransition()) {
				return;
			}
			// Disabling clicks blocks repeated taps while the request runs; showLoadError or
			// RedirectCallback turns them back on.
			setClickable(false);
			loadRedirect(linkUrl);
		});
	}

	final void notifyError(AdEventListener listener) {
		AppUtils.runOnMainThread(() -> {
			resetView();
			listener.onErrorLoadImage();
		});
	}

	final void showLoadError() {
		AppUtils.runOnMainThread(() -> {
			setClickable(true);
			Toast.makeText(getContext(), getContext().getString(ResourceIds2.koruliAdLinkError), Toast.LENGTH_SHORT).show();
		});
	}

	public void loadImage(final KoruliAdImage image, final AdEventListener listener) {
		clickListener = listener;
		// A missing image or URL goes straight to the error path; clickListener is still stored
		// first.
		if (image == null || image.getImageUrl() == null) {
			notifyError(listener);
			return;
		}
		AppUtils.runOnMainThread(() -> Picasso.get().load(image.getImageUrl()).noFade().into(this, new ImageLoadCallback(this, image, listener)));
	}

	public void setIwAccessListener(IwJsonPresenter.IwJsonListener iwAccessListener) {
		this.iwAccessListener = iwAccessListener;
	}

	public void setStampCardAccessListener(StampCardAccessListener listener) {
		this.stampCardListener = listener;
	}

	public void loadImageWithStamp(KoruliAdImage image, AdEventListener listener, StampCardAccessListener stampCardListener) {
		this.stampCardListener = stampCardListener;
		this.loadImage(image, listener);
	}

	public void resetView() {
		setClickable(false);
		if (defaultDrawable != null) {
			setVisibility(VISIBLE);
			setImageDrawable(defaultDrawable);
			applyDefaults();
		}
	}

	public interface AdEventListener {
		void onComplete();

		void onErrorLoadImage();

		void onAppLink(String linkUrl);

		default boolean canTransition() {
			return true;
		}
	}

	public interface StampCardAccessListener {
		void onStampCardAccess(String url);
	}
}
