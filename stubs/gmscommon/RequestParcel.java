// Stand-in for Play Services' base of the parcelable request objects sent to a remote service.
package gmscommon;

import android.os.Parcelable;

public abstract class RequestParcel implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
