// Stand-in for the media library's read failure (an outside library folded into the app):
// a read from a data source that failed.
package datasource;

import java.io.IOException;

public class ReadException extends IOException {
}
