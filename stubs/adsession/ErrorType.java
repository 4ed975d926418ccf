// Stand-in for adsession.ErrorType (outside code that is not in the tree): the IAB Open Measurement SDK's error type of an ad session error.
package adsession;

public enum ErrorType {
    GENERIC,
    VIDEO
}
