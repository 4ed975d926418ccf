/*
 * Holds one nullable Boolean flag, which stays null until a caller assigns it.
 */
package ads;

public final class AdFlags {
    public Boolean enabled;

    public AdFlags() {
    }
}
