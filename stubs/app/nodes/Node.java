// Stand-in for the HTML parser's Node (an outside library folded into the app): one node of a
// parsed document.
package app.nodes;

public abstract class Node {
}
