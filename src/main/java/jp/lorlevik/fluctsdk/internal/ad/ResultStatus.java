/*
 * Maps the strings "succeeded" and "failed" to statuses; fromValue returns null for any other
 * string, including null.
 */
package jp.lorlevik.fluctsdk.internal.ad;

public enum ResultStatus {
    SUCCEEDED("succeeded"),
    FAILED("failed");

    ResultStatus(String value) {
        this.value = value;
    }

    public final String value;

    public static ResultStatus fromValue(String value) {
        for (ResultStatus it : ResultStatus.values()) {
            if (it.value.equals(value)) {
                return it;
            }
        }
        return null;
    }
}
