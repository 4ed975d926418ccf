// Stand-in for a piece of an HTML/video ad SDK (the check digit of a log or click query) under the
// name the folded-in code gives it; ads load nothing here.
package checksum;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ParcelWriter {
    private ParcelWriter() {
    }

    // MD5 of the text, in lower-case hex
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
