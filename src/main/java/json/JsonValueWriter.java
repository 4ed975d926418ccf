/*
 * Streams objects as JSON through Android's JsonWriter and serves as the context that encoders
 * write into. encodeValue picks the output form by runtime type in this order: null, numbers,
 * arrays (byte arrays as Base64), collections, maps with String keys, encoders registered for the
 * exact class, enums by name, and finally the fallback encoder. Object encoders are wrapped in
 * begin/endObject and add named fields back through add(FieldDescriptor, ...), which routes
 * through encodeField. Value encoders write one bare value through add(String) or add(boolean).
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    /**
     * Keyed by exact Class; a match makes the value a JSON object whose members the encoder adds
     * itself.
     */
    public final Map objectEncoders;
    /**
     * Keyed by exact Class; consulted only when no object encoder matches, and its encoder writes
     * a single bare value.
     */
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final JsonWriter jsonWriter;
    public final boolean isOpen = true;
    /**
     * When true, a null field writes neither its name nor a value, so a map {"a": null} becomes
     * {}; when false it becomes {"a":null}.
     */
    public final boolean ignoreNulls;

    public JsonValueWriter(BufferedWriter writer, HashMap hashMap, HashMap hashMap2, MapEntryEncoder fallbackEncoder, boolean ignoreNulls) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = hashMap;
        this.valueEncoders = hashMap2;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        encodeField(value, fieldDescriptor.name);
        return this;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        checkOpen();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        checkOpen();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int value) throws IOException {
        // An int field is written through the long overload of JsonWriter.value.
        String name = fieldDescriptor.name;
        checkOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value((long) value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        String name = fieldDescriptor.name;
        checkOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    public final void checkOpen() {
        if (!this.isOpen) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    public final void encodeValue(Object value) throws IOException {
        if (value == null) {
            this.jsonWriter.nullValue();
        } else if (value instanceof Number) {
            this.jsonWriter.value((Number) value);
        } else {
            int i = 0;
            // Arrays are checked before Collection and Map; a byte[] becomes one Base64 string
            // with flag 2 (NO_WRAP, so no line breaks), e.g. {1,2,3} gives "AQID".
            if (value.getClass().isArray()) {
                if (value instanceof byte[]) {
                    byte[] bytes = (byte[]) value;
                    checkOpen();
                    this.jsonWriter.value(Base64.encodeToString(bytes, 2));
                    return;
                }
                // Every other array becomes a JSON array; primitive arrays are written element by
                // element, e.g. int[]{1,2} gives [1,2].
                this.jsonWriter.beginArray();
                if (value instanceof int[]) {
                    int[] ints = (int[]) value;
                    int length = ints.length;
                    while (i < length) {
                        this.jsonWriter.value((long) ints[i]);
                        i++;
                    }
                } else if (value instanceof long[]) {
                    long[] longs = (long[]) value;
                    int length = longs.length;
                    while (i < length) {
                        long element = longs[i];
                        checkOpen();
                        this.jsonWriter.value(element);
                        i++;
                    }
                } else if (value instanceof double[]) {
                    double[] doubles = (double[]) value;
                    int length = doubles.length;
                    while (i < length) {
                        this.jsonWriter.value(doubles[i]);
                        i++;
                    }
                } else if (value instanceof boolean[]) {
                    boolean[] booleans = (boolean[]) value;
                    int length = booleans.length;
                    while (i < length) {
                        this.jsonWriter.value(booleans[i]);
                        i++;
                    }
                } else if (value instanceof Number[]) {
                    Number[] numbers = (Number[]) value;
                    int length = numbers.length;
                    while (i < length) {
                        encodeValue(numbers[i]);
                        i++;
                    }
                } else {
                    Object[] objects = (Object[]) value;
                    int length = objects.length;
                    while (i < length) {
                        encodeValue(objects[i]);
                        i++;
                    }
                }
                this.jsonWriter.endArray();
            } else if (value instanceof Collection) {
                this.jsonWriter.beginArray();
                for (Object item : (Collection) value) {
                    encodeValue(item);
                }
                this.jsonWriter.endArray();
            } else if (value instanceof Map) {
                this.jsonWriter.beginObject();
                Map map = (Map) value;
                // Each entry becomes a member named by its key; a key that fails the String cast
                // is rethrown as EncodingException carrying the key and its class.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    Object key = entry.getKey();
                    try {
                        encodeField(entry.getValue(), (String) key);
                    } catch (ClassCastException e) {
                        throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                    }
                }
                this.jsonWriter.endObject();
            } else {
                // Lookup uses getClass(), so a subclass without its own entry does not pick up the
                // encoders registered for its parent.
                ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(value.getClass());
                if (objectEncoder != null) {
                    this.jsonWriter.beginObject();
                    objectEncoder.encode(value, this);
                    this.jsonWriter.endObject();
                    return;
                }
                ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(value.getClass());
                if (valueEncoder != null) {
                    valueEncoder.encode(value, this);
                } else if (value instanceof Enum) {
                    add(((Enum) value).name());
                } else {
                    // Anything unmatched goes to the fallback encoder inside an object wrapper;
                    // the MapEntryEncoder passed in throws EncodingException naming the type for
                    // any kind other than 1.
                    this.jsonWriter.beginObject();
                    this.fallbackEncoder.encode(value, this);
                    this.jsonWriter.endObject();
                }
            }
        }
    }

    /**
     * Writes the member name, then the value; a null value goes straight to nullValue without any
     * type dispatch.
     */
    public final void encodeField(Object value, String name) throws IOException {
        if (!this.ignoreNulls) {
            checkOpen();
            this.jsonWriter.name(name);
            if (value == null) {
                this.jsonWriter.nullValue();
            } else {
                encodeValue(value);
            }
        } else if (value != null) {
            checkOpen();
            this.jsonWriter.name(name);
            encodeValue(value);
        }
    }
}
