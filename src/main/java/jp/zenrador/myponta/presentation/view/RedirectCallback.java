/*
 * OkHttp callback that follows an ad link's redirect chain step by step for KoruliAdImageView. A
 * redirect within the cookie jar's domain is requested again through loadRedirect. Any other
 * target ends the chain and goes to a listener, the app-link handler or an external browser, after
 * which clicks are re-enabled.
 */
package jp.zenrador.myponta.presentation.view;

import android.net.Uri;

import app.util.AppUtils;
import app.util.UrlLauncher;

import app.login.IwUrlManager;

import java.io.IOException;

import jp.zenrador.myponta.network.apigateway.ApiClients;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class RedirectCallback implements Callback {
	final KoruliAdImageView imageView;

	RedirectCallback(KoruliAdImageView view) {
		this.imageView = view;
	}

	private static boolean isCookieHost(String host, String cookieHost) {
		if (host == null || cookieHost == null) {
			return false;
		}
		String h = host.toLowerCase(java.util.Locale.ROOT);
		String c = cookieHost.toLowerCase(java.util.Locale.ROOT);
		return h.equals(c) || h.endsWith("." + c);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		this.imageView.showLoadError();
	}

	@Override
	public void onResponse(Call call, Response response) {
		// The header is read before close; a missing Location, a blank cookie domain or a status
		// of 400 or more shows the error toast.
		String newLoadUrl = response.header("location");
		response.close();
		if (AppUtils.isBlank(newLoadUrl) || AppUtils.isBlank(ApiClients.cookieJar.domain) || response.code() >= 400) {
			this.imageView.showLoadError();
			return;
		}

		if (isCookieHost(Uri.parse(newLoadUrl).getHost(), ApiClients.cookieJar.domain)) {
			this.imageView.loadRedirect(newLoadUrl);
		} else {
			if (IwUrlManager.containsPlaceholder(newLoadUrl) && this.imageView.iwAccessListener != null) {
				this.imageView.iwAccessListener.onResult(newLoadUrl);
			} else if (this.imageView.stampCardListener != null && AppUtils.isPontaStampUrl(newLoadUrl)) {
				this.imageView.stampCardListener.onStampCardAccess(newLoadUrl);
			} else if (newLoadUrl.startsWith("https://app.sdk.rewards.example/operation/v6/universal_link/")) {
				this.imageView.clickListener.onAppLink(newLoadUrl);
			} else {
				UrlLauncher.openUrlFromContext(newLoadUrl, this.imageView.getContext());
			}
			AppUtils.runOnMainThread(() -> this.imageView.setClickable(true));
		}
	}
}
