// Stand-in for Picasso's Utils (its static part): the shared builder for log and key strings.
package imageload;

public final class LoaderUtils {
    public static final StringBuilder sharedBuilder = new StringBuilder();

    private LoaderUtils() {
    }
}
