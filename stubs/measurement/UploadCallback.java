// Stand-in for the measurement library's network callback: the answer of one upload request.
package measurement;

import java.io.IOException;
import java.util.Map;

public interface UploadCallback {
    void onResponse(String url, int statusCode, IOException error, byte[] body, Map headers);
}
