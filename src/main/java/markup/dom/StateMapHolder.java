/*
 * A ConfigEntry whose outerHtmlHead and outerHtmlTail write nothing, so it contributes no head or
 * tail output when serialised.
 */
package markup.dom;

import tags.Tag;

public final class StateMapHolder extends ConfigEntry {
    @Override
    public void outerHtmlHead(Appendable accum, int depth, OutputSettings out) {
    }

    @Override
    public void outerHtmlTail(Appendable accum, int depth, OutputSettings out) {
    }

    public StateMapHolder(Tag tag, String baseUri, Attributes attrs) {
        super(tag, baseUri, attrs);
    }
}
