// Stand-in for the HTML parser's NodeVisitor (an outside library folded into the app): called on
// entering and on leaving each node of a walk.
package app.select;

import app.nodes.Node;

public interface NodeVisitor {
    void appendText(Node node, int depth);

    void onEventAppended(Node node, int depth);
}
