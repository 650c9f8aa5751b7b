/*
 * Shows an MRAID ad in a WebView placed inside a host FrameLayout and reports the outcome to a
 * Listener. The constructor builds the WebView and starts watching the container's layout; start()
 * loads the generated HTML, attaches the view, arms a load timeout and starts viewability
 * tracking. Every navigation from the page goes through handleUrl. lorlevik: URLs end loading as
 * success or failure, mraid: URLs run ad commands that are answered by evaluating JavaScript from
 * scriptBuilder, and other valid URLs go to the listener. state moves from INITIALIZED to STARTED
 * to DESTROYED. Timeouts, errors from ALLOWED_URLS, renderer loss and outside changes to the
 * container all end in destroy().
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.net.Uri;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.webkit.WebViewFeature;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.shared.LogWriter;
import jp.lorlevik.fluctsdk.shared.vast.Utils;

/**
 * WebViewを準備してMRAIDレスポンスを展開する
 */
public class ServiceType {

    /**
     * Used when settings is null or gives no load timeout; see the constructor.
     */
    @VisibleForTesting
    static final Long DEFAULT_TIMEOUT_MILLIS = 5000L;

    /**
     * Only load errors whose URL equals an entry exactly end the load as a failure. Errors from
     * any other URL are only logged, so a URL differing only by a query string or a trailing slash
     * does not match.
     */
    @VisibleForTesting
    static final Set<String> ALLOWED_URLS = new HashSet<>();
    static {
        ALLOWED_URLS.add("https://cdn.example/p.js");
    }

    /**
     * A single instance, so handler.removeCallbacks can cancel the exact Runnable that start()
     * posted.
     */
    @VisibleForTesting
    final TimeoutRunnable timeoutRunnable = new TimeoutRunnable();

    /**
     * Checked by verifyViewTree, which expects different container contents in each state.
     */
    @NonNull
    @VisibleForTesting
    ViewState state = ViewState.INITIALIZED;

    @NonNull
    @VisibleForTesting
    final MraidScriptBuilder scriptBuilder;
    @NonNull
    private final Listener listener;
    @NonNull
    private final LogWriter logWriter;
    @NonNull
    private final AdConfig htmlBuilder;
    @NonNull
    private final UriParser uriParser;
    @NonNull
    @VisibleForTesting
    final WebViewClient webViewClient;
    @NonNull
    private final Handler handler;
    private final long timeoutMillis;

    @NonNull
    private final MraidScriptLoader mraidBridge;

    @NonNull
    private final FrameLayout container;
    /**
     * widthPx and heightPx are the dp width and height converted by densityConverter; they size
     * the WebView's layout params.
     */
    @NonNull
    private final int widthPx;
    @NonNull
    private final int heightPx;
    @NonNull
    private final FrameLayout.LayoutParams layoutParams;
    @NonNull
    private final WebView webView;
    @NonNull
    private final ViewVisibilityTracker viewabilityTracker;

    @NonNull
    private final String adSlotId;
    @NonNull
    private final DlvParams adParams;
    @NonNull
    private final String adContent;
    @Nullable
    private final String extraData;
    /**
     * The dp sizes as given. handleSucceeded passes them to the MRAID position and size scripts.
     */
    @NonNull
    private final Integer width;
    @NonNull
    private final Integer height;

    /**
     * Returns null for status codes below 400, which callers ignore. For example, 399 gives null,
     * 400 gives BAD_REQUEST, and 404 or 503 give SERVER_ERROR.
     */
    @Nullable
    @VisibleForTesting
    static LorlevikErrorCode toHttpErrorCode(int statusCode) {
        if (statusCode < 400) {
            return null;
        }
        if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            return LorlevikErrorCode.BAD_REQUEST;
        }
        return LorlevikErrorCode.SERVER_ERROR;
    }

    /**
     * Injected so that openUrl's parsing can be replaced; the public constructor uses Uri.parse.
     */
    interface UriParser {
        Uri parse(String url);
    }

    /**
     * Console output is forwarded to logWriter. Every JavaScript dialog (alert, confirm, prompt,
     * beforeunload) is auto-confirmed through confirmDialog, so no dialog is ever shown to the
     * user.
     */
    @NonNull
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            logConsoleMessage(consoleMessage);
            return false;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return confirmDialog(result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return confirmDialog(result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return confirmDialog(result);
        }

        @Override
        public boolean onJsPrompt(
                WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return confirmDialog(result);
        }
    };

    /**
     * Runs verifyViewTree on every layout pass of the container, from construction until destroy()
     * removes it.
     */
    @NonNull
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            ServiceType.this.onGlobalLayout();
        }
    };

    /**
     * Set when the ad registers a viewable change listener and cleared by resetFlags on a
     * successful load; until it is set, onViewabilityChanged only logs.
     */
    @VisibleForTesting
    boolean viewableListening = false;

    @VisibleForTesting
    boolean viewabilityListening = false;

    /**
     * Forwards tracker callbacks to onViewabilityChanged; it is registered on the tracker at the
     * end of the constructor.
     */
    @NonNull
    private final ViewVisibilityTracker.ViewabilityListener viewabilityListener = new ViewVisibilityTracker.ViewabilityListener() {
        @Override
        public void onViewabilityChanged(
                final float viewable, final boolean window,
                final boolean visibility, final boolean attached) {
            ServiceType.this.onViewabilityChanged(viewable, window, visibility, attached);
        }
    };

    public ServiceType(
        @NonNull final FrameLayout container,
        @NonNull final DlvParams adParams,
        @NonNull final String adSlotId,
        @NonNull final String adContent,
        @NonNull final Integer width,
        @NonNull final Integer height,
        @Nullable final String extraData,
        @NonNull final Listener listener,
        @NonNull final LogWriter logWriter,
        @NonNull final AdConfig htmlBuilder,
        @NonNull final Handler handler,
        @Nullable final LorlevikAdView.Settings settings
    ) {
        // Passes null for the factory, tracker and script loader, so the other constructor builds
        // its default instances from the container's context.
        this(container, adParams, adSlotId, adContent, width, height, extraData,
            listener, logWriter, htmlBuilder,
            new DensityConverter(container.getContext()), new UriParser() {
            @Override
            public Uri parse(String url) {
                return Uri.parse(url);
            }
        }, null, null, null, handler, settings);
    }

    /**
     * Both shouldOverrideUrlLoading overloads return true, so the WebView never navigates by
     * itself and every URL is handled by handleUrl instead.
     */
    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(Uri.parse(url));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ServiceType.this.onReceivedError(failingUrl, errorCode);
            }

            @RequiresApi
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                handleUrl(request.getUrl());
                return true;
            }

            @RequiresApi
            @Override
            public void onReceivedHttpError(
                    WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                onHttpError(request.getUrl().toString(), errorResponse.getStatusCode());
            }

            @RequiresApi
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // When the error code feature is unsupported, errorCode stays null;
                // onReceivedError then maps it through -1 to UNKNOWN.
                Integer errorCode = null;
                if (WebViewFeature.isFeatureSupported("WEB_RESOURCE_ERROR_GET_CODE")) {
                    errorCode = error.getErrorCode();
                }

                ServiceType.this.onReceivedError(request.getUrl().toString(), errorCode);
            }

            @Override
            public boolean onRenderProcessGone(@NonNull final WebView view, @NonNull RenderProcessGoneDetail detail) {
                // Returning true from onRenderProcessGone tells the WebView that the app has
                // handled the renderer's exit.
                return ServiceType.this.onRenderProcessGone(detail);
            }
        };
    }

    /**
     * Idempotent. state is set to DESTROYED before any cleanup, so a nested call (for example from
     * verifyViewTree during removeView, or from a listener callback) returns at the guard, and
     * onDestroyed is delivered once.
     */
    public void destroy() {
        if (state == ViewState.DESTROYED) {
            return;
        }
        state = ViewState.DESTROYED;
        // Cancels a pending timeout so it cannot report a failure after teardown.
        handler.removeCallbacks(timeoutRunnable);
        viewabilityTracker.stopTracking();
        if (container.indexOfChild(webView) >= 0) {
            container.removeView(webView);
        }
        webView.destroy();
        // Removed after the WebView is taken out, so the layout pass caused by removeView still
        // sees the DESTROYED state with an empty container and passes.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        logWriter.verbose("LorlevikAdWebViewHandler", "Stop illegal webview changes watching.");
        listener.onDestroyed();
    }

    /**
     * Codes not listed map to UNKNOWN, including the -1 that onReceivedError uses when no code is
     * available.
     */
    @VisibleForTesting
    static LorlevikErrorCode toWebViewErrorCode(int webviewCode) {
        switch (webviewCode) {
            case WebViewClient.ERROR_TIMEOUT: {
                return LorlevikErrorCode.CONNECTION_TIMEOUT;
            }
            case WebViewClient.ERROR_BAD_URL: {
                return LorlevikErrorCode.BAD_REQUEST;
            }
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_IO:
            case WebViewClient.ERROR_CONNECT: {
                return LorlevikErrorCode.LOAD_FAILED;
            }
            default: {
                return LorlevikErrorCode.UNKNOWN;
            }
        }
    }

    /**
     * The URL host picks the status. An unknown host is only logged and leaves the timeout
     * running. Any recognised status cancels the timeout first; a recognised status other than
     * SUCCEEDED or FAILED does nothing further.
     */
    private void handleInternalEvent(@NonNull Uri uri) {
        final ResultStatus status = ResultStatus.fromValue(uri.getHost());
        if (status == null) {
            logWriter.warn("LorlevikAdWebViewHandler", "Unsupported internal event detected.");
            return;
        }
        handler.removeCallbacks(timeoutRunnable);
        switch (status) {
            case SUCCEEDED:
                handleSucceeded();
                return;
            case FAILED:
                handleLoadResult(uri);
                return;
            default:
        }
    }

    @VisibleForTesting
    void logConsoleMessage(@Nullable ConsoleMessage consoleMessage) {
        if (consoleMessage == null) {
            return;
        }
        // The WebView's console level is converted to a LogWriter level, so page errors and
        // warnings keep their severity in the log.
        final LogWriter.LogLevel logLevel = LogWriter.LogLevel.convertFromConsoleMessage(consoleMessage.messageLevel());
        logWriter.log(
                logLevel,
                "LorlevikAdWebViewHandler",
                String.format(Locale.ROOT, "WebView: %s", consoleMessage.message()));
    }

    /**
     * A command that UriCommand cannot parse is still answered with nativeCallComplete for its
     * host, when the URL has one. A parsed command of any type other than the three handled here
     * throws IllegalArgumentException.
     */
    private void handleAdEvent(@NonNull Uri uri) {
        final UriCommand command = UriCommand.fromUri(uri);
        if (command == null) {
            logWriter.warn("LorlevikAdWebViewHandler", "Unsupported ad event detected.");
            if (uri.getHost() != null) {
                evaluate(scriptBuilder.nativeCallComplete(uri.getHost()));
            }
            return;
        }
        if (command instanceof UriCommand.OpenCommand) {
            openUrl((UriCommand.OpenCommand) command);
        } else if (command instanceof UriCommand.AddEventListenerCommand) {
            addEventListener((UriCommand.AddEventListenerCommand) command);
        } else if (command instanceof UriCommand.PlayVideoCommand){
            playVideo((UriCommand.PlayVideoCommand) command);
        } else {
            throw new IllegalArgumentException("Anomaly pattern detected!");
        }
    }

    @VisibleForTesting
    void onViewabilityChanged(
            final float viewableRate, final boolean window,
            final boolean visibility, final boolean attached) {
        // Viewable only when window and attached are false, visibility is true and at least half
        // the view is visible. For example, a rate of 0.6 gives true and 0.4 gives false.
        final boolean viewable = !window && visibility && !attached && viewableRate >= 0.5f;
        if (viewableListening) {
            logWriter.debug("LorlevikAdWebViewHandler", String.format(Locale.ROOT, "isViewable: %b", viewable));
            evaluate(scriptBuilder.setViewable(viewable));
        } else {
            logWriter.verbose("LorlevikAdWebViewHandler", "isViewable has not listened yet.");
        }
        // Under the same window, visibility and attached conditions, the rate is scaled to a
        // percentage, rounded and clamped to 0 to 100. For example, 0.6 gives 60, 1.2 gives 100
        // and -0.1 gives 0; if the conditions fail it is 0.
        final int viewability = !window && visibility && !attached
                ? Math.min(Math.round(Math.max(viewableRate * 100, 0)), 100)
                : 0;
        if (viewabilityListening) {
            logWriter.debug("LorlevikAdWebViewHandler", String.format(Locale.ROOT, "viewability: %d", viewability));
            evaluate(scriptBuilder.setExposure(viewability));
        } else {
            logWriter.verbose("LorlevikAdWebViewHandler", "viewability has not listened yet.");
        }
    }

    /**
     * Posted by start(); runs only if no recognised lorlevik: event cancels it within
     * timeoutMillis.
     */
    @VisibleForTesting
    class TimeoutRunnable implements Runnable {
        @Override
        public void run() {
            logWriter.warn(
                    "LorlevikAdWebViewHandler",
                    String.format(Locale.ROOT, "The timeout period of %d ms has been reached", timeoutMillis));
            notifyFailed(LorlevikErrorCode.CONNECTION_TIMEOUT);
        }

    }

    /**
     * Called for every navigation caught by webViewClient and again by openUrl for URLs opened by
     * the ad.
     */
    @VisibleForTesting
    void handleUrl(@NonNull Uri uri) {
        logWriter.debug("LorlevikAdWebViewHandler", String.format(Locale.ROOT, "onUrlCalled: %s", uri.toString()));
        final String scheme = uri.getScheme();
        // The lorlevik scheme must match exactly in lower case. URLs with any other scheme reach the
        // listener only if Utils.isValidUrl accepts them; otherwise they are dropped without
        // logging.
        if ("lorlevik".equals(scheme)) {
            handleInternalEvent(uri);
        } else if ("mraid".equalsIgnoreCase(scheme)) {  // mraidはSchemeの大文字も小文字も許可する
            handleAdEvent(uri);
        } else if (Utils.isValidUrl(uri.toString())) {
            listener.onUrlOpened(uri);
        }
    }

    /**
     * A null errorCode is mapped as -1, giving UNKNOWN. A timeout gets an extra warning before the
     * same failure path; errors from URLs outside ALLOWED_URLS never stop the load.
     */
    @VisibleForTesting
    void onReceivedError(@NonNull String url, @Nullable Integer errorCode) {
        if (ALLOWED_URLS.contains(url)) {
            final LorlevikErrorCode lorlevikCode = toWebViewErrorCode(errorCode != null ? errorCode : -1);
            if (lorlevikCode == LorlevikErrorCode.CONNECTION_TIMEOUT) {
                logWriter.warn("LorlevikAdWebViewHandler", String.format(Locale.ROOT, "Timeout detected: %s", url));
            }
            notifyFailed(lorlevikCode);
        } else {
            logWriter.warn(
                    "LorlevikAdWebViewHandler", String.format(Locale.ROOT, "Transmission error detected from %s. WebViewClientErrorCode: %d", url, errorCode));
        }
    }

    void crash() {
        webView.loadUrl("chrome://crash");
    }

    /**
     * For an allowed URL, a status below 400 is ignored and loading continues.
     */
    @VisibleForTesting
    void onHttpError(@NonNull String url, int statusCode) {
        if (ALLOWED_URLS.contains(url)) {
            final LorlevikErrorCode errorCode = toHttpErrorCode(statusCode);
            if (errorCode != null) {
                notifyFailed(errorCode);
            }
        } else {
            logWriter.warn(
                    "LorlevikAdWebViewHandler", String.format(Locale.ROOT, "Http error detected from %s. StatusCode: %d", url, statusCode));
        }
    }

    /**
     * didCrash is passed on as the result reported to onViewabilityResult, and the handler is
     * always destroyed afterwards.
     */
    @RequiresApi
    boolean onRenderProcessGone(@NonNull final RenderProcessGoneDetail detail) {
        notifyViewableResult(detail.didCrash());
        return true;
    }

    /**
     * confirm() answers the dialog as if the user accepted it. Returning true stops the WebView
     * from showing its own dialog.
     */
    @VisibleForTesting
    boolean confirmDialog(JsResult result) {
        logWriter.warn("LorlevikAdWebViewHandler", "Dialog prevented and confirmed.");
        result.confirm();
        return true;
    }

    /**
     * When STARTED, the WebView must be the container's only child, at index 0. When INITIALIZED
     * or DESTROYED, the container must be empty. For example, a host view added to the container
     * after start() makes the child count 2, so destroy() runs and an IllegalStateException is
     * thrown from the layout callback.
     */
    @VisibleForTesting
    void verifyViewTree() {
        switch (state) {
            case STARTED:
                if (container.getChildCount() == 1 && container.indexOfChild(webView) == 0) {
                    return;
                }
                break;
            case DESTROYED:
                // fall through
            case INITIALIZED:
                if (container.getChildCount() == 0 && container.indexOfChild(webView) == -1) {
                    return;
                }
                break;
            default:
                throw new IllegalStateException("Anomaly state detected!");
        }
        destroy();
        throw new IllegalStateException("ViewTree has modified from outside.");
    }

    /**
     * The listener gets onFailedToLoad first and then onDestroyed from destroy(), unless the
     * handler was already destroyed.
     */
    private void notifyFailed(@NonNull final LorlevikErrorCode errorCode) {
        listener.onFailedToLoad(errorCode);
        destroy();
    }

    @VisibleForTesting
    void notifyViewableResult(final boolean rendered) {
        listener.onViewabilityResult(rendered);
        destroy();
    }

    /**
     * A missing URL is only logged and no nativeCallComplete is sent.
     */
    private void playVideo(@NonNull UriCommand.PlayVideoCommand command) {
        final String url = command.getUrl();
        if (url == null) {
            logWriter.warn("LorlevikAdWebViewHandler", "Invalid video url detected.");
        } else {
            listener.onVideoUrl(url);
            evaluate(scriptBuilder.nativeCallComplete(UriAction.PLAY_VIDEO.hostName));
        }
    }

    /**
     * nativeCallComplete is sent before the type is checked, so unsupported event types are still
     * acknowledged. The two change events turn on their listening flag and reset the tracker;
     * READY answers at once with notifyReady.
     */
    private void addEventListener(@NonNull UriCommand.AddEventListenerCommand command) {
        final UriCommand.AddEventListenerCommand.EventType eventType = command.getEvent();
        evaluate(scriptBuilder.nativeCallComplete(UriAction.ADD_EVENT_LISTENER.hostName));
        if (eventType == null) {
            logWriter.warn("LorlevikAdWebViewHandler", "Unsupported event listener type detected.");
            return;
        }
        switch (eventType) {
            case VIEWABLE_CHANGE:
                viewableListening = true;
                viewabilityTracker.reset();
                break;
            case EXPOSURE_CHANGE:
                viewabilityListening = true;
                viewabilityTracker.reset();
                break;
            case READY:
                evaluate(scriptBuilder.notifyReady());
                break;
            default:
                break;
        }
    }

    /**
     * A null raw URL or a null parse result only logs a warning, and no nativeCallComplete is
     * sent.
     */
    private void openUrl(@NonNull UriCommand.OpenCommand command) {
        final String rawUrl = command.getUrl();
        if (rawUrl != null) {
            final Uri uri = uriParser.parse(rawUrl);
            if (uri != null) {
                // This goes back through handleUrl, so an open of a lorlevik: or mraid: URL is
                // dispatched as an event rather than opened.
                handleUrl(uri);
                evaluate(scriptBuilder.nativeCallComplete(UriAction.OPEN.hostName));
                return;
            }
        }
        logWriter.warn("LorlevikAdWebViewHandler", "Invalid URL detected.");
    }

    private void handleLoadResult(@NonNull Uri uri) {
        // The failure reason comes from the code query parameter of the lorlevik URL.
        notifyFailed(AdErrorType.toErrorCode(AdErrorType.fromValue(uri.getQueryParameter("code"))));
    }

    /**
     * canEvaluateJavascript returns true, so scripts run through evaluateJavascript with no result
     * callback.
     */
    private void evaluate(@NonNull String js) {
        logWriter.debug("LorlevikAdWebViewHandler", String.format(Locale.ROOT, "JS: `%s`", js));
        if (canEvaluateJavascript()) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }

    private boolean canEvaluateJavascript() {
        return true;
    }

    /**
     * Clears both listening flags, so the ad must register its viewable and exposure listeners
     * again after loading. It then pushes position, size, state "default", environment and screen
     * size, in that order, before calling onLoaded. The screen size is skipped when the tracker
     * returns null.
     */
    private void handleSucceeded() {
        if (width == null || height == null) {
            throw new IllegalArgumentException("Anomaly pattern detected!");
        }
        resetFlags();
        final ScreenSize screenSize = viewabilityTracker.getVisibilityInfo();
        evaluate(scriptBuilder.setCurrentPosition(width, height));
        evaluate(scriptBuilder.setDefaultPosition(width, height));
        evaluate(scriptBuilder.setMaxSize(width, height));

        evaluate(scriptBuilder.setState("default"));
        evaluate(scriptBuilder.setEnv(
                        adParams.os,
                        adParams.osVersion,
                        adParams.appId,
                        adParams.appVersion,
                        false
                    ));

        if (screenSize != null) {
            evaluate(scriptBuilder.setScreenSize(screenSize));
        }
        listener.onLoaded();
    }

    private void resetFlags() {
        viewabilityListening = false;
        viewableListening = false;
    }

    @VisibleForTesting
    void onGlobalLayout() {
        verifyViewTree();
    }

    /**
     * The container must be empty when start() is called, or verifyViewTree destroys and throws.
     * The state becomes STARTED before the WebView is added, so the layout pass that addView
     * causes finds the expected single child.
     */
    public void start() {
        verifyViewTree();
        state = ViewState.STARTED;

        // The HTML is built from the slot, ad content, parameters, the MRAID bridge script, the
        // pixel width and the dp sizes.
        final String html = htmlBuilder.buildHtml(
            adSlotId,
            adContent,
            adParams,
            mraidBridge.getScript(),
            widthPx,
            width,
            height,
            extraData,
            logWriter
        );

        // The base URL gives the loaded document an https origin instead of an empty one.
        webView.loadDataWithBaseURL("https://cdn.example", html, "text/html", "utf-8", null);

        // Added at index 0, which is the position verifyViewTree checks in the STARTED state.
        container.addView(webView, 0, layoutParams);

        // The timer is cancelled by a lorlevik: event in handleInternalEvent. If it fires,
        // TimeoutRunnable reports CONNECTION_TIMEOUT and destroys the handler.
        handler.postDelayed(timeoutRunnable, timeoutMillis);

        viewabilityTracker.startTracking();
    }

    /**
     * A null viewFactory, viewabilityTracker or mraidBridge is replaced by a default instance
     * built from the container's context.
     */
    @VisibleForTesting
    ServiceType(
        @NonNull final FrameLayout container,
        @NonNull final DlvParams adParams,
        @NonNull final String adSlotId,
        @NonNull final String adContent,
        @NonNull final Integer width,
        @NonNull final Integer height,
        @Nullable final String extraData,
        @NonNull final Listener listener,
        @NonNull final LogWriter logWriter,
        @NonNull final AdConfig htmlBuilder,
        @NonNull final DensityConverter densityConverter,
        @NonNull final UriParser uriParser,
        @Nullable final WebViewFactory viewFactory,
        @Nullable final ViewVisibilityTracker viewabilityTracker,
        @Nullable final MraidScriptLoader mraidBridge,
        @NonNull final Handler handler,
        @Nullable final LorlevikAdView.Settings settings
    ) {
        this.adSlotId = adSlotId;
        this.adContent = adContent;
        this.width = width;
        this.height = height;
        this.extraData = extraData;
        this.container = container;
        this.scriptBuilder = new MraidScriptBuilder(densityConverter);
        this.listener = listener;
        this.adParams = adParams;
        this.logWriter = logWriter;
        this.htmlBuilder = htmlBuilder;
        this.uriParser = uriParser;
        this.webViewClient = createWebViewClient();
        this.handler = handler;
        // For example, with null settings, or settings whose load timeout is null, the timeout is
        // 5000 ms.
        this.timeoutMillis = settings != null && settings.getLoadTimeoutMillis() != null ? settings.getLoadTimeoutMillis() : DEFAULT_TIMEOUT_MILLIS;

        // Registered here, so the view tree is checked from construction on; before start() the
        // container must stay empty.
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        logWriter.verbose("LorlevikAdWebViewHandler", "Start illegal webview changes watching...");

        final WebViewFactory factory = viewFactory == null
            ? new WebViewFactory(
                    container.getContext(),
                    chromeClient,
                    webViewClient,
                    logWriter
            )
            : viewFactory;

            if (mraidBridge == null) {
            this.mraidBridge = new MraidScriptLoader(container.getContext());
        } else {
            this.mraidBridge = mraidBridge;
        }

        this.widthPx = densityConverter.dpToPixels(width);
        this.heightPx = densityConverter.dpToPx(height);
        this.layoutParams = BasePresenter2.createLayoutParams(widthPx, heightPx);

        // Must come after the factory is chosen and before the tracker is set up, because the
        // default tracker wraps this WebView.
        this.webView = factory.createWebView();

        if (viewabilityTracker == null) {
            this.viewabilityTracker = new ViewVisibilityTracker(webView);
        } else {
            this.viewabilityTracker = viewabilityTracker;
        }
        this.viewabilityTracker.setListener(viewabilityListener);
    }

    /**
     * Moves forward only: start() sets STARTED and destroy() sets DESTROYED.
     */
    @VisibleForTesting
    enum ViewState {
        INITIALIZED,
        STARTED,
        DESTROYED
    }

    /**
     * onFailedToLoad and onViewabilityResult are each followed by onDestroyed, when the handler
     * was not already destroyed. onLoaded is not followed by onDestroyed.
     */
    interface Listener {
        void onDestroyed();
        void onVideoUrl(@NonNull final String videoUrl);
        void onUrlOpened(@NonNull final Uri uri);
        void onViewabilityResult(final boolean success);
        void onFailedToLoad(@NonNull final LorlevikErrorCode errorCode);
        void onLoaded();
    }

}
