/*
 * Translates a server error string into a type and then into a public error code. fromValue gives
 * null for an unknown string and toErrorCode maps null to UNKNOWN, so chaining the two never
 * yields null. For example, "no_ads" becomes NO_ADS and then LorlevikErrorCode.NO_ADS, while
 * "timeout" becomes null and then UNKNOWN.
 */
package jp.lorlevik.fluctsdk.internal.ad;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;

public enum ServerErrorType {
    SERVER_ERROR("server_error"),
    NO_ADS("no_ads"),
    BAD_REQUEST("bad_request");

    public final String value;

    ServerErrorType(String value) {
        this.value = value;
    }

    public static ServerErrorType fromValue(String value) {
        for (ServerErrorType it : ServerErrorType.values()) {
            if (it.value.equals(value)) {
                return it;
            }
        }
        return null;
    }

    public static LorlevikErrorCode toErrorCode(ServerErrorType serverErrorType) {
        if (serverErrorType != null) {
            switch (serverErrorType) {
                case SERVER_ERROR:
                    return LorlevikErrorCode.SERVER_ERROR;
                case NO_ADS:
                    return LorlevikErrorCode.NO_ADS;
                case BAD_REQUEST:
                    return LorlevikErrorCode.BAD_REQUEST;
            }
        }
        return LorlevikErrorCode.UNKNOWN;
    }
}
