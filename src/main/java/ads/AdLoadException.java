/*
 * Checked exception carrying an integer failure code; buildResultJson throws it with code 3 when
 * building JSON fails.
 */
package ads;

public final class AdLoadException extends Exception {
    public final int errorCode;

    public AdLoadException(int code) {
        this.errorCode = code;
    }
}
