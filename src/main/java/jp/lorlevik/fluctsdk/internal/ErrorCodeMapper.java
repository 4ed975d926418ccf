/*
 * Maps failed ad requests to LorlevikErrorCode, and a few of those codes to report strings.
 * fromException checks the exception type first, so a timeout becomes CONNECTION_TIMEOUT even when
 * a response exists. Only after that does the HTTP status decide: 204 gives NO_ADS, 400 gives
 * BAD_REQUEST, and any other status or a null response gives UNKNOWN.
 */
package jp.lorlevik.fluctsdk.internal;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.internal.request.AdResponse;

/**
 * 広告取得の際の、Exception を LorlevikErrorCode に変換する
 */
public class ErrorCodeMapper {

    // レポート作成時に文字列として使用したい LorlevikErrorCode を
    // レポートの文字列に変換して返却する
    public static String toReportName(LorlevikErrorCode errorCode) {
        // Only the two connectivity codes have report names; every other code, including null,
        // yields null.
        String ret = null;
        if (errorCode == LorlevikErrorCode.NOT_CONNECTED_TO_INTERNET) {
            ret = AdErrorDetail.NOT_CONNECTED_TO_INTERNET.getValue();
        } else if (errorCode == LorlevikErrorCode.CONNECTION_TIMEOUT) {
            ret = AdErrorDetail.CONNECTION_TIMEOUT.getValue();
        }
        return ret;
    }

    public static LorlevikErrorCode fromException(
            AdResponse response,
            Exception e) {

        if (e instanceof UnknownHostException) {
            return LorlevikErrorCode.NOT_CONNECTED_TO_INTERNET;
        } else if (e instanceof SocketTimeoutException) {
            return LorlevikErrorCode.CONNECTION_TIMEOUT;
        } else if (e instanceof SSLException) {
            return LorlevikErrorCode.NETWORK_ERROR;
        }

        if (response == null) {
            return LorlevikErrorCode.UNKNOWN;
        } else if (response.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT) {
            return LorlevikErrorCode.NO_ADS;
        } else if (response.getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
            return LorlevikErrorCode.BAD_REQUEST;
        }

        return LorlevikErrorCode.UNKNOWN;
    }
}
