// Stand-in for Firebase measurement's consent sources (obfuscated internals folded into the game):
// where a consent setting came from, written as one character in the stored consent string.
package app.measurement;

public enum ConsentSource {
    UNSET('0'),
    MANIFEST('1'),
    INITIALIZATION('2'),
    API('3'),
    TCF('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
