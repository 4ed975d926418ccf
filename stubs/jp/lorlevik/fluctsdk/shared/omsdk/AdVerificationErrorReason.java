// Stand-in for jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason, a part of the Lorlevik ad SDK that is not in the tree: why an Open Measurement verification was not run, with the VAST reason code.
package jp.lorlevik.fluctsdk.shared.omsdk;

public enum AdVerificationErrorReason {
    NOT_SUPPORTED(2),
    ERROR_DURING_RESOURCE_LOAD(3);

    public final int value;

    AdVerificationErrorReason(int value) {
        this.value = value;
    }

    public String getValueString() {
        return String.valueOf(value);
    }
}
