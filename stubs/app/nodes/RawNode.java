// Stand-in for the HTML parser's RawNode (an outside library folded into the app): a node holding
// raw (CDATA) text.
package app.nodes;

public class RawNode extends Node {
    public final String text;

    public RawNode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
