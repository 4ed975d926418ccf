/*
 * ObjectEncoder whose behavior is chosen by kind. Kind 1 writes a Map.Entry as the two fields
 * mapKey and mapValue through the ObjectEncoderContext it is given. Every other kind throws
 * EncodingException naming the object's canonical class name, which lets it serve as the fallback
 * for types with no registered encoder.
 */
package json;

import java.io.IOException;
import java.util.Map;

import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

import proto.MapEntryFields;

public final class MapEntryEncoder implements ObjectEncoder {
    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                ObjectEncoderContext context = (ObjectEncoderContext) obj2;
                context.add(MapEntryFields.mapKey, entry.getKey());
                context.add(MapEntryFields.mapValue, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
