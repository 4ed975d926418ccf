// Stand-in for jp.lorlevik.fluctsdk.shared.AdnetworkCreativeParseException, a part of the Lorlevik ad SDK that is not in the tree: thrown by a custom event whose creative parameters cannot be read, with the error code to log.
package jp.lorlevik.fluctsdk.shared;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;

public class AdnetworkCreativeParseException extends Exception {
    public final LorlevikErrorCode errorCode;

    public AdnetworkCreativeParseException(LorlevikErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
