// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException (outside code that is not in the tree): thrown when Google Play services needs an update or repair; never thrown here.
package com.google.android.gms.common;

/**
 * Unlike the Play Services class, it carries no connection status code or repair intent.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
