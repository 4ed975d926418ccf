// Stand-in for the fields Firebase encoders write a Map.Entry with (an outside library folded into
// the app): its key and its value.
package proto;

import encoders.FieldDescriptor;

public final class MapEntryFields {
    public static final FieldDescriptor mapKey = new FieldDescriptor("key");
    public static final FieldDescriptor mapValue = new FieldDescriptor("value");

    private MapEntryFields() {
    }
}
