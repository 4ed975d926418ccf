// Stand-in for the media library's DataSourceException (an outside library folded into the app):
// a data source that failed to open or read.
package datasource;

import java.io.IOException;

public class SourceException extends IOException {
}
