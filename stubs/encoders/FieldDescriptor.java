// Stand-in for Firebase encoders' FieldDescriptor (an outside library folded into the app): the name a
// field is written under.
package encoders;

public final class FieldDescriptor {
    public final String name;

    public FieldDescriptor(String name) {
        this.name = name;
    }
}
