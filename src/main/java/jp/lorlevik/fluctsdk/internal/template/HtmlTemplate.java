package jp.lorlevik.fluctsdk.internal.template;

import jp.lorlevik.fluctsdk.internal.ad.DlvParams;
import jp.lorlevik.fluctsdk.shared.LogWriter;

/**
 * renders HTML template
 */
public interface HtmlTemplate {
    /**
     * renders HTML string
     * @param groupId groupId
     * @param unitId unitId
     * @param params dlvParams
     * @param script mraidJsCode
     * @param width width number which can be specified to banner size
     * @param realWidth real width in dp
     * @param realHeight real height in dp
     * @param logWriter log writer
     * @return rendered html string
     */
    String render(String groupId,
                  String unitId,
                  DlvParams params,
                  String script,
                  int width,
                  int realWidth,
                  int realHeight,
                  LogWriter logWriter);
}
