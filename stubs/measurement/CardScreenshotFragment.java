// Stand-in for the measurement library's remote log level (its enum, as the callers name it).
package measurement;

public enum CardScreenshotFragment {
    UNINITIALIZED, UNKNOWN, VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
}
