// Stand-in for F3.l_2 (outside code that is not in the tree): the IAB Open Measurement SDK's VerificationScriptResource: a verification script's URL with its vendor key and parameters (both absent for a bare resource).
package F3;

import java.net.URL;

public final class l_2 {
    public final String vendorKey;
    public final URL resourceUrl;
    public final String verificationParameters;

    public l_2(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }
}
