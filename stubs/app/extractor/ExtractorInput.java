// Stand-in for the media extractor's ExtractorInput (an outside library folded into the app).
package app.extractor;

public interface ExtractorInput {
}
