// Stand-in for the measurement library's reader of a remote log level from its one-letter code.
package measurement;

public final class KamonPreviewHolder {
    private KamonPreviewHolder() {
    }

    public static CardScreenshotFragment fromCode(char code) {
        switch (code) {
            case 'V':
                return CardScreenshotFragment.VERBOSE;
            case 'D':
                return CardScreenshotFragment.DEBUG;
            case 'I':
                return CardScreenshotFragment.INFO;
            case 'W':
                return CardScreenshotFragment.WARN;
            case 'E':
                return CardScreenshotFragment.ERROR;
            case 'A':
                return CardScreenshotFragment.ASSERT;
            default:
                return CardScreenshotFragment.UNKNOWN;
        }
    }
}
