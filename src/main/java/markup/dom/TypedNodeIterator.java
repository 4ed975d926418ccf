/*
 * Walks the subtree under root in document order, depth first, and yields only nodes that are
 * instances of type, including root when it matches. hasNext and next share advance, which finds
 * the next match once and caches it in next. current, last and nextSibling let the walk resume
 * after remove detaches the current node.
 */
package markup.dom;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jsoup.helper.Validate;
import org.jsoup.nodes.Node;

public final class TypedNodeIterator implements Iterator {
    public final Class type;
    public Node root;
    public Node current;
    public Node next;
    public Node nextSibling;
    public Node last;

    public TypedNodeIterator(Node root, Class type) {
        Validate.notNull(root);
        this.type = type;

        if (type.isInstance(root)) {
            this.next = root;
        }

        current = root;
        last = root;
        this.root = root;
        nextSibling = root.parentNode();
    }

    /**
     * Does nothing while a match is cached, so repeated hasNext calls don't skip nodes.
     */
    public void advance() {
        if (next != null) {
            return;
        }

        if (nextSibling != null && current.parentNode() == null) {
            // the current node has no parent any more (removed), so fall back to the last known node
            current = last;
        }

        Node node = current;
        while ((node = findNextNode(node)) != null) {
            if (type.isInstance(node)) {
                next = node;
                return;
            }
        }

        next = null;
    }

    /**
     * A pre-order step that never leaves root. For example, root R with children A (holding A1)
     * and B yields A, A1 and B, then null once climbing from B reaches R.
     */
    private Node findNextNode(Node node) {
        if (node.childNodeSize() > 0) {
            return node.childNodes().get(0);
        }

        if (root.equals(node)) {
            return null;
        }

        if (node.nextSibling() != null) {
            return node.nextSibling();
        }
        do
        {
            node = node.parentNode();
            if (node == null || root.equals(node)) {
                return null;
            }
        } while(node.nextSibling() == null);

        return node.nextSibling();
    }

    @Override
    public boolean hasNext() {
        advance();
        return next != null;
    }

    @Override
    public Object next() {
        advance();
        Node currentResult = next;

        if(currentResult == null) {
            throw new NoSuchElementException();
        }

        // Keeps the previous position so that a later remove of current can resume from it.
        last = current;

        current = next;
        nextSibling = current.parentNode();

        next = null;
        return currentResult;
    }

    @Override
    public void remove() {
        // Detaches the node last returned by next, and the following advance then resumes from
        // last.
        current.remove();
    }
}
