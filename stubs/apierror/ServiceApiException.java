// Stand-in for Play Services' ApiException: an error that carries the call's Status.
package apierror;

import com.google.android.gms.common.api.Status;

public class ServiceApiException extends Exception {
    public final Status status;

    public ServiceApiException(Status status) {
        super(status.code + ": " + (status.message != null ? status.message : ""));
        this.status = status;
    }
}
