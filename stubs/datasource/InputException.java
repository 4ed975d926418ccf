// Stand-in for the media library's input failure (an outside library folded into the app):
// an extractor input that could not be read.
package datasource;

import java.io.IOException;

public class InputException extends IOException {
}
