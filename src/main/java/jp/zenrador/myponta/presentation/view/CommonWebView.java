/*
 * WebView that applies fixed settings at construction and prefixes a fixed app identifier to the
 * user agent on every load. It also follows the system font scale as text zoom and keeps parents
 * from taking its touches. The default user agent and text zoom are captured once in
 * applyDefaultSettings and reused later, so that capture must happen before any load changes the
 * agent.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

public class CommonWebView extends WebView {

    /**
     * コンストラクタ
     */
    public CommonWebView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, so both paths run applyDefaultSettings.
        this(context, attrs, 0);
    }

    private String userAgentSuffix;
    private int textZoom;

    /**
     * コンストラクタ
     */
    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultSettings();
    }

    @Override
    public void loadUrl(String url) {
        // The agent is rebuilt from the captured default each time, so repeated loads do not stack
        // prefixes.
        getSettings().setUserAgentString("pontaOfficial 6.27.1 (Android) " + userAgentSuffix);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        getSettings().setUserAgentString("pontaOfficial 6.27.1 (Android) " + userAgentSuffix);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * デフォルトの設定を行う
     */
    public void applyDefaultSettings() {
        // viewportのmeta設定をハンドルする
        getSettings().setUseWideViewPort(true);
        // viewportのmeta設定をハンドルする
        getSettings().setLoadWithOverviewMode(true);
        // JavaScriptを有効化する
        getSettings().setJavaScriptEnabled(true);
        // キャッシュを使用しない(常にロード)
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // DOMストレージ有効化(enable sessionStorage and localStorage)
        getSettings().setDomStorageEnabled(true);

        textZoom = getSettings().getTextZoom();
        // Captured before any load changes the agent; loadUrl and loadLocalUrl append it after
        // their own prefix.
        userAgentSuffix = getSettings().getUserAgentString();
    }

    /**
     * ローカルのURLを読み込む場合に、CORSを許可させる<br>
     */
    public void loadLocalUrl(String url, String userAgentPrefix) {
        getSettings().setUserAgentString(userAgentPrefix + userAgentSuffix);
        getSettings().setAllowUniversalAccessFromFileURLs(true);
        // Calls super.loadUrl so the overridden loadUrl does not replace the caller's prefix with
        // the fixed one. The file-URL access flag stays on for later loads.
        super.loadUrl(url);
    }

    /**
     * Configurationが変わった場合は、フォントスケールに合わせてTextZoomを更新しておく
     *
     * @param newConfig 変更されたConfiguration
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Example: a font scale of 1.5 gives 150, and the zoom is written only when that differs
        // from the value last stored.
        int zoomDiff = (int)(newConfig.fontScale * 100.0f);
        // Configurationが変化した場合は、TextZoomを更新
        if (textZoom != zoomDiff) {
            getSettings().setTextZoom(zoomDiff);
            textZoom = zoomDiff;
        }
    }

    /**
     * タッチイベントハンドラ
     *
     * @param event タッチ情報
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // 親ビューによるタッチイベントの横取りを無効化
        requestDisallowInterceptTouchEvent(true);
        // The request above is renewed on every event because a parent clears it at the start of
        // each gesture; the event then gets normal WebView handling.
        return super.onTouchEvent(event);
    }
}
