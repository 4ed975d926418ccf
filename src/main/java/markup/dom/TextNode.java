/*
 * A leaf node for text that serialises itself in outerHtmlHead. Under pretty printing it decides
 * whether to skip blank text, whether to indent first, and which trimming flags to pass to
 * NodeWriter.appendTextNode. Cloning routes through copyText, and toString returns the node's
 * outer HTML.
 */
package markup.dom;

import java.io.IOException;

import strings.StringUtil;

public class TextNode extends LeafNode {
    public static boolean endsWithSpace(StringBuilder builder) {
        // Returns false for an empty builder, so the charAt index is never -1.
        return builder.length() != 0 && builder.charAt(builder.length() - 1) == ' ';
    }

    public TextNode(String text) {
        this.value = text;
    }

    /**
     * clone and shallowClone both route here, so every copy goes through the parent's shallowClone
     * and is cast back to TextNode.
     */
    public TextNode copyText() {
        return (TextNode) super.shallowClone();
    }

    @Override
    public Object clone() {
        return this.copyText();
    }

    @Override
    public Node2 shallowClone() {
        return this.copyText();
    }

    @Override
    public String nodeName() {
        return "#text";
    }

    @Override
    public void outerHtmlHead(Appendable accum, int depth, OutputSettings out) throws IOException {
        boolean shouldIndent = out.prettyPrint;
        ConfigEntry parentElement = null;
        Node2 parent = this.parentNode;

        boolean atEnd;
        if (parent instanceof ConfigEntry) {
            parentElement = (ConfigEntry) parent;
        }

        boolean normalise;
        // Normalising applies only when pretty printing and ConfigEntry.isBlock reports false for
        // the parent. Otherwise atStart and atEnd stay false.
        if (shouldIndent && !ConfigEntry.isBlock(this.parentNode)) {
            normalise = true;
        } else {
            normalise = false;
        }

        boolean needsBlock;
        if (parentElement != null && (parentElement.tag.isBlock || parentElement.tag.isInline)) {
            needsBlock = true;
        } else {
            needsBlock = false;
        }

        boolean atStart;
        if (normalise) {
            // Groups as (needsBlock and first child) or the parent is a DataNode.
            atStart = needsBlock && this.siblingIndex == 0 || this.parentNode instanceof DataNode;
            atEnd = needsBlock && this.nextSibling() == null;
            Node2 nextSilbling = this.nextSibling();
            Node2 previousSibling = this.previousSibling();
            boolean isBlank = StringUtil.isBlank(this.wholeText());
            // Blank text is dropped when the next sibling is an element that should indent or is
            // blank text, or when the previous sibling is a ConfigEntry whose tag is block or is
            // named br. Non-blank text always continues.
            if ((!(nextSilbling instanceof ConfigEntry) || !((ConfigEntry)nextSilbling).shouldIndent(out)) && (!(nextSilbling instanceof TextNode) || !StringUtil.isBlank(((TextNode)nextSilbling).wholeText())) && (!(previousSibling instanceof ConfigEntry) || !((ConfigEntry)previousSibling).tag.isBlock && !previousSibling.nameIs("br")) || !isBlank) {
                // Indents non-blank text that is the first child of an inline parent element, and
                // any text that follows a br.
                if (previousSibling != null || parentElement == null || !parentElement.tag.isInline || isBlank) {
                    if (previousSibling != null && previousSibling.nameIs("br")) {
                        indent(accum, depth, out);
                    }
                } else {
                    indent(accum, depth, out);
                }
            } else {
                return;
            }
        } else {
            atStart = false;
            atEnd = false;
        }

        NodeWriter.appendTextNode(accum, this.wholeText(), out, true, false, normalise, atStart, atEnd);
    }

    @Override
    public void outerHtmlTail(Appendable accum, int depth, OutputSettings out) throws IOException {
    }

    @Override
    public final String toString() {
        return this.outerHtml();
    }

}
