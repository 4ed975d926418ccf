// Stand-in for Play Services' AbstractSafeParcelable (an outside library folded into the app): a
// Parcelable written field by field with SafeParcelWriter, no special contents.
package safeparcel;

import android.os.Parcelable;

public abstract class SafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
