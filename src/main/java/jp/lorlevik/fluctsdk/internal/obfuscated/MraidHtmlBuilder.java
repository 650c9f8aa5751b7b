/*
 * Builds the HTML page for an MRAID ad by filling the placeholders of a fixed template. The values
 * are the group and unit ids, the sizes, the delivery params, the SDK debug flag, the creative
 * given to the constructor and the supplied MRAID script. The page loads an external ad script and
 * queues one command. That command sets the size and delivery params, hands over the creative for
 * the group, and displays it in the unit's div.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import jp.lorlevik.fluctsdk.shared.LogWriter;

/**
 * Mraid を使う広告に埋め込む HTML を組み立てるクラス
 */
public class MraidHtmlBuilder implements HtmlBuilder {
    private static final String TAG = "m";
    /**
     * The placeholders are filled by buildHtml with String.replace, so every occurrence is
     * replaced. LORLEVIK_UNIT and LORLEVIK_WIDTH each appear more than once.
     */
    private static final String TEMPLATE_HTML =
            "<!DOCTYPE html>" +
                    "<html>" +
                    "<head>" +
                    "  <meta name=\"viewport\" content=\"width=${LORLEVIK_WIDTH}, initial-scale=1.0, user-scalable=no\"/>" +
                    "</head>" +
                    "<body style=\"padding: 0; margin: 0; overflow: hidden;\">" +
                    "  <div class=\"lorlevik-unit-${LORLEVIK_UNIT}\" style=\"overflow: hidden;\"></div>" +
                    "  <script type=\"text/javascript\">" +
                    "    window.lorlevikSdkEnv = {'isDebug': ${LORLEVIK_SDK_ISDEBUG}};" +
                    "  </script>" +
                    "  <script type=\"text/javascript\">" +
                    "${MRAID_JS_CODE}" +
                    "  </script>" +
                    "  <script type=\"text/javascript\" src=\"https://pdn.adserver.example/p.js\"></script>" +
                    "  <script type=\"text/javascript\">" +
                    "    lorlevikAdScript.cmd.push(function (cmd) {" +
                    "      cmd.lorlevikSDK.enableFeaturesForSDK({width: ${LORLEVIK_WIDTH_IN_DP}, height: ${LORLEVIK_HEIGHT_IN_DP}});" +
                    "      cmd.setConfig({dlvParams: ${LORLEVIK_DLV_PARAMS}});" +
                    "      cmd.lorlevikSDK.setResponse('${LORLEVIK_GROUP}', ${LORLEVIK_CREATIVE});" +
                    "      cmd.display('.lorlevik-unit-${LORLEVIK_UNIT}', '${LORLEVIK_UNIT}')" +
                    "    });" +
                    "  </script>" +
                    "</body>" +
                    "</html>";

    /**
     * Inserted verbatim as a JavaScript argument to setResponse, so it must already be a valid
     * script expression such as a JSON object.
     */
    @NonNull
    private final String creative;

    public MraidHtmlBuilder(@NonNull final String creative) {
        this.creative = creative;
    }

    @Override
    public String buildHtml(@NonNull String groupId, @NonNull String unitId, @NonNull DlvParams params, @NonNull String js, int containerWidth, int adWidthInDp, int adHeightInDp, @Nullable String mediationJson, @NonNull LogWriter logger) {
        final String dlvParams = params.toString();
        logger.debug(TAG, String.format(Locale.ROOT, "DlvParams: `%s`", dlvParams));

        String html = TEMPLATE_HTML;
        // Each replace also scans the text inserted by earlier ones. The MRAID script goes in
        // last, so it is the only inserted value never searched for placeholders.
        html = html.replace("${LORLEVIK_DLV_PARAMS}", dlvParams);
        // The group and unit ids go into single-quoted JavaScript strings and a CSS class name
        // without escaping, so they must contain no quotes.
        html = html.replace("${LORLEVIK_GROUP}", groupId);
        html = html.replace("${LORLEVIK_UNIT}", unitId);
        // containerWidth fills the viewport meta width, while the dp sizes go to
        // enableFeaturesForSDK. For example, 360, 320 and 50 give width=360 and {width: 320,
        // height: 50}.
        html = html.replace("${LORLEVIK_WIDTH}", String.valueOf(containerWidth));
        html = html.replace("${LORLEVIK_WIDTH_IN_DP}", String.valueOf(adWidthInDp));
        html = html.replace("${LORLEVIK_HEIGHT_IN_DP}", String.valueOf(adHeightInDp));
        // The debug flag comes from SdkUtils.isDebug, not from the logger argument.
        html = html.replace("${LORLEVIK_SDK_ISDEBUG}", SdkUtils.isDebug() ? "true" : "false");
        html = html.replace("${LORLEVIK_CREATIVE}", creative);
        html = html.replace("${MRAID_JS_CODE}", js);
        return html;
    }
}
