/*
 * Renders a full HTML page that hands an already fetched creative to the page's ad script, instead
 * of having the script load ads by group. The creative JSON is fixed at construction, and render
 * fills the remaining placeholders from its arguments. One instance can therefore render the same
 * creative with different sizes or parameters.
 */
package jp.lorlevik.fluctsdk.internal.template;

import jp.lorlevik.fluctsdk.internal.DeviceUtils;
import jp.lorlevik.fluctsdk.internal.ad.DlvParams;
import jp.lorlevik.fluctsdk.shared.LogWriter;

public class CreativeTemplate implements HtmlTemplate {
    public static final String TAG = "b";

    /**
     * Placeholders are ${NAME} tokens. The group id goes inside single quotes, and the creative
     * text is inserted as a bare JavaScript expression, so it has to be valid JSON.
     */
    private final static String TEMPLATE = "<!DOCTYPE html>" +
            "<html>" +
            "<head>" +
            "  <meta name=\"viewport\" content=\"width=${LORLEVIK_WIDTH}, initial-scale=1.0, user-scalable=no\"/>" +
            "</head>" +
            "<body style=\"padding: 0; margin: 0; overflow: hidden;\">" +
            "  <div class=\"lorlevik-unit-${LORLEVIK_UNIT}\" style=\"overflow: hidden;\"></div>" +
            "  <script type=\"text/javascript\">" +
            "    window.lorlevikSdkEnv = {'isDebug': ${LORLEVIK_SDK_ISDEBUG}};" +
            "  </script>" +
            "  <script type=\"text/javascript\">${MRAID_JS_CODE}" +
            "  </script>" +
            "  <script type=\"text/javascript\" src=\"https://pdn.adingo.jp/p.js\"></script>" +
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

    public final String creative;

    public CreativeTemplate(String creative) {
        this.creative = creative;
    }

    @Override
    public String render(final String groupId, final String unitId, final DlvParams params, final String script, final int width, final int realWidth, final int realHeight, final LogWriter logWriter) {
        final String dlvParamsStr = params.toString();
        logWriter.debug(TAG, "DlvParams: `" + dlvParamsStr + "`");

        // String.replace substitutes every occurrence literally. The MRAID script goes in last, so
        // any ${...} text inside it is left as is, while ${MRAID_JS_CODE} text inside the creative
        // would also be replaced. ${LORLEVIK_WIDTH} does not match inside ${LORLEVIK_WIDTH_IN_DP}
        // because the closing brace differs. isDebug is read from DeviceUtils.isTestMode() on each
        // render.
        return TEMPLATE
                .replace("${LORLEVIK_DLV_PARAMS}", dlvParamsStr)
                .replace("${LORLEVIK_GROUP}", groupId)
                .replace("${LORLEVIK_UNIT}", unitId)
                .replace("${LORLEVIK_WIDTH}", String.valueOf(width))
                .replace("${LORLEVIK_WIDTH_IN_DP}", String.valueOf(realWidth))
                .replace("${LORLEVIK_HEIGHT_IN_DP}", String.valueOf(realHeight))
                .replace("${LORLEVIK_SDK_ISDEBUG}", DeviceUtils.isTestMode() ? "true" : "false")
                .replace("${LORLEVIK_CREATIVE}", creative)
                .replace("${MRAID_JS_CODE}", script);
    }
}
