// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (outside code that is not in the tree): thrown when Google Play services is not available on the device.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
