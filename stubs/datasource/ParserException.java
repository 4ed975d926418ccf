// Stand-in for the media library's ParserException (an outside library folded into the app):
// data that could not be parsed.
package datasource;

import java.io.IOException;

public class ParserException extends IOException {
}
