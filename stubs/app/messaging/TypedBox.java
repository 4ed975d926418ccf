// Stand-in for a value box of an outside library folded into the app: its kind and the value put in
// it.
package app.messaging;

public class TypedBox {
    public final int kind;
    public Object value;

    public TypedBox(int kind) {
        this.kind = kind;
    }
}
