// Stand-in for the media extractor's DefaultExtractorsFactory (an outside library folded into the
// app); the files call none of its members.
package app.extractor;

public class DefaultExtractorsFactory {
}
