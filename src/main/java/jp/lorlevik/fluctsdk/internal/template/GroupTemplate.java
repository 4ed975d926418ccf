/*
 * Renders a full HTML page that tells the page's ad script to load and display ads for a group by
 * itself, with no prefetched creative. render fills each placeholder from its arguments. The class
 * holds no state, so one instance can serve any number of renders.
 */
package jp.lorlevik.fluctsdk.internal.template;

import jp.lorlevik.fluctsdk.internal.DeviceUtils;
import jp.lorlevik.fluctsdk.internal.ad.DlvParams;
import jp.lorlevik.fluctsdk.shared.LogWriter;

public class GroupTemplate implements HtmlTemplate {
    public static final String TAG = "a";

    /**
     * The unit id is used as a bare object key in the loadByGroupAndDisplay map and again in the
     * CSS class name, so it has to form a valid unquoted JavaScript key. The group id sits inside
     * double quotes.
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
            "      cmd.loadByGroupAndDisplay(" +
            "        \"${LORLEVIK_GROUP}\"," +
            "        {${LORLEVIK_UNIT}: \".lorlevik-unit-${LORLEVIK_UNIT}\"}" +
            "      );" +
            "    });" +
            "  </script>" +
            "</body>" +
            "</html>";

    @Override
    public String render(final String groupId, final String unitId, final DlvParams params, final String script, final int width, final int realWidth, final int realHeigth, final LogWriter logWriter) {
        final String dlvParamsStr = params.toString();
        logWriter.debug(TAG, "DlvParams: `" + dlvParamsStr + "`");

        // Same substitution order as CreativeTemplate without the creative step: the MRAID script
        // is inserted last so its own ${...} text stays as is. isDebug follows
        // DeviceUtils.isTestMode() on each call, not any factory flag.
        return TEMPLATE
                .replace("${LORLEVIK_DLV_PARAMS}", dlvParamsStr)
                .replace("${LORLEVIK_GROUP}", groupId)
                .replace("${LORLEVIK_UNIT}", unitId)
                .replace("${LORLEVIK_WIDTH}", String.valueOf(width))
                .replace("${LORLEVIK_WIDTH_IN_DP}", String.valueOf(realWidth))
                .replace("${LORLEVIK_HEIGHT_IN_DP}", String.valueOf(realHeigth))
                .replace("${LORLEVIK_SDK_ISDEBUG}", DeviceUtils.isTestMode() ? "true" : "false")
                .replace("${MRAID_JS_CODE}", script);
    }
}
