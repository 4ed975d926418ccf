// Stand-in for Play Core's ReviewException: a failed review request with its status.
package review;

import com.google.android.gms.common.api.Status;

public final class ReviewException extends Exception {
    public final Status status;

    public ReviewException(Status status) {
        super(status.message);
        this.status = status;
    }
}
