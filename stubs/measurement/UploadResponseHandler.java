// Stand-in for the measurement library's handler of an upload's answer.
package measurement;

import java.io.IOException;

public interface UploadResponseHandler {
    void onUploadResult(boolean completed, int statusCode, IOException error, byte[] body);
}
