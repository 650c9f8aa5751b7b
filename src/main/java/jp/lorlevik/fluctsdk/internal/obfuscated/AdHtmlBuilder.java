/*
 * Builds the HTML page that shows one ad unit in a web view. buildHtml logs the delivery
 * parameters, turns the numbers and the debug flag into strings, and turns a missing targeting
 * JSON into an empty string. renderTemplate then only joins these values into a fixed page that
 * inlines the SDK script and queues one load call for the group and display.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import jp.lorlevik.fluctsdk.shared.LogWriter;

public class AdHtmlBuilder implements AdConfig {
    private static final String TAG = "i";

    @Override
    public String buildHtml(@NonNull final String groupId, @NonNull final String displayId, @NonNull final DlvParams dlvParams,
                            @NonNull final String sdkJs, final int viewportWidth, final int adWidth, final int adHeight,
                            @Nullable final String targetingJson, @NonNull final LogWriter logWriter) {
        // The delivery parameters are converted to text once and that text is used for both the
        // debug log and the page, so the log shows exactly what the page receives.
        final String dlvParamStr = dlvParams.toString();
        logWriter.debug(TAG, String.format(Locale.ROOT, "DlvParams: `%s`", dlvParamStr));

        // The debug flag becomes the bare literal true or false because it is inserted unquoted
        // into a JavaScript object. Targeting JSON such as {"a":1} becomes the statement
        // cmd.setTargetingBulk({"a":1});. A null value gives an empty string, so the page has no
        // targeting call.
        return renderTemplate(String.valueOf(viewportWidth),
                displayId, SdkUtils.isDebug() ? "true" : "false", sdkJs,
                String.valueOf(adWidth), String.valueOf(adHeight),
                dlvParamStr,
                targetingJson == null ? "" : String.format(Locale.ROOT, "cmd.setTargetingBulk(%s);", targetingJson),
                groupId);
    }

    /**
     * Values are concatenated without escaping. displayId serves as a CSS class suffix, a selector
     * and an object key. For example, "1000" yields class lorlevik-unit-1000 and {1000:
     * ".lorlevik-unit-1000"}. dlvParams is inserted as a raw expression, and groupId is placed inside
     * double quotes.
     */
    private static String renderTemplate(@NonNull final String viewportWidth, @NonNull final String displayId,
                                         @NonNull final String isDebugMode, @NonNull final String sdkJs,
                                         @NonNull final String width, @NonNull final String height,
                                         @NonNull final String dlvParams, @NonNull final String targetingBulk,
                                         @NonNull final String groupId) {
        // The inline scripts run in document order. This means window.lorlevikSdkEnv is defined
        // before the inlined SDK script executes, and the external script tag comes before the
        // queued push. Inside the pushed function the calls run in order: features, config,
        // targeting, then the group and display load.
        return "<!DOCTYPE html>" +
                "<html><head>" +
                "  <meta name=\"viewport\" content=\"width=" + viewportWidth + ", initial-scale=1.0, user-scalable=no\"/>" +
                "</head><body style=\"padding: 0; margin: 0; overflow: hidden;\">" +
                "  <div class=\"lorlevik-unit-" + displayId + "\" style=\"overflow: hidden;\"></div>" +

                // 環境変数
                "  <script type=\"text/javascript\">" +
                "    window.lorlevikSdkEnv = {'isDebug': " + isDebugMode + "};" +
                "  </script>" +

                // LORLEVIK JS SDK JSコードブロック
                "  <script type=\"text/javascript\">" + sdkJs + "  </script>" +

                // AdScript JS SDK JSコードブロック
                "  <script type=\"text/javascript\" src=\"https://pdn.adscript.example/p.js\"></script>" +

                "  <script type=\"text/javascript\">" +
                "    lorlevikAdScript.cmd.push(function (cmd) {" +
                "      cmd.lorlevikSDK.enableFeaturesForSDK({width: " + width + ", height: " + height + "});" +
                "      cmd.setConfig({dlvParams: " + dlvParams + "});" +
                "      " + targetingBulk +
                "      cmd.loadByGroupAndDisplay(" +
                "        \"" + groupId + "\"," +
                "        {" + displayId + ": \".lorlevik-unit-" + displayId + "\"}" +
                "      );" +
                "    });" +
                "  </script>" +
                "</body></html>";
    }

}
