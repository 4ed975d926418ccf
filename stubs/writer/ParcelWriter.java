// Stand-in for Play Services' SafeParcelWriter (an outside library folded into the app): each field
// goes out as a header (its id, then its length) followed by its value.
package writer;

import android.os.Parcel;

public final class ParcelWriter {
    private ParcelWriter() {
    }

    // Writes the header of an object (or field) and returns where its content starts.
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Goes back and writes the content's length into the header beginObjectHeader left.
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    // A null value writes nothing, so the field reads back as null.
    public static void writeString(Parcel parcel, int id, String value) {
        // This always skips null, unlike SafeParcelWriter, which can write an empty header.
        if (value == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }
}
