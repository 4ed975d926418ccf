// Stand-in for the media library's loader failure (an outside library folded into the app):
// a load that failed unexpectedly.
package datasource;

import java.io.IOException;

public class LoaderException extends IOException {
}
