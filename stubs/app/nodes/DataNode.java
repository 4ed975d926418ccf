// Stand-in for the HTML parser's DataNode (an outside library folded into the app): a node holding
// data (script or style content).
package app.nodes;

public class DataNode extends Node {
    public final String text;

    public DataNode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
