/*
 * Holds nothing. The private constructor and final class prevent instances and subclasses.
 */
package jp.lorlevik.fluctsdk.eventlogger;

public final class Resources2 {
    private Resources2() {
    }
}
