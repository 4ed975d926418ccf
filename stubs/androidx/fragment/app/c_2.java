// Stand-in for the app's shrunk Parcelable.Creator (under this short name, an outside library's piece
// folded into the app): kind 4 reads a StringTriple back the way ParcelWriter wrote it, with
// SafeParcelReader's rules (a field's header holds its id in the low 16 bits, then its length).
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.StringTriple;

public final class c_2 implements Parcelable.Creator {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        parcel.readInt();
        int size = parcel.readInt();
        int end = parcel.dataPosition() + size;
        String first = null;
        String second = null;
        String third = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Read every time here; SafeParcelReader reads this int only when the header's top 16
            // bits are all set.
            int fieldSize = parcel.readInt();
            int fieldEnd = parcel.dataPosition() + fieldSize;
            switch (header & 0xFFFF) {
                case 1:
                    first = parcel.readString();
                    break;
                case 2:
                    second = parcel.readString();
                    break;
                case 3:
                    third = parcel.readString();
                    break;
                default:
                    break;
            }
            parcel.setDataPosition(fieldEnd);
        }
        return new StringTriple(first, second, third);
    }

    @Override
    public Object[] newArray(int size) {
        return new StringTriple[size];
    }
}
