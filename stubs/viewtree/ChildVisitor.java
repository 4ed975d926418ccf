// Stand-in for the Open Measurement SDK's visitor of a view tree's children.
package viewtree;

public interface ChildVisitor {
}
