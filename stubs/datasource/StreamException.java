// Stand-in for the media library's stream failure (an outside library folded into the app):
// a stream that broke while being read.
package datasource;

import java.io.IOException;

public class StreamException extends IOException {
}
