/*
 * Holds three strings and writes them to a parcel as numbered fields 1 to 3, wrapped in an object
 * header.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.c_2;

import writer.ParcelWriter;

import safeparcel.SafeParcelable;

public final class StringTriple extends SafeParcelable {
    public static final Parcelable.Creator<StringTriple> CREATOR = new c_2(4);
    public final String first;
    public final String second;
    public final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // 20293 marks the start of the object's header
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The reading side must use the same field numbers, so changing them breaks parcels that
        // have already been written.
        ParcelWriter.writeString(parcel, 1, this.first);
        ParcelWriter.writeString(parcel, 2, this.second);
        ParcelWriter.writeString(parcel, 3, this.third);
        // Called last with the offset from beginObjectHeader, so the header spans all three field
        // writes.
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
