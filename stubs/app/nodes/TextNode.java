// Stand-in for the HTML parser's TextNode (an outside library folded into the app): a node holding
// text.
package app.nodes;

public class TextNode extends Node {
    public final String text;

    public TextNode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
