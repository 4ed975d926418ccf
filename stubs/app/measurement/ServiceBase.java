// Stand-in for Firebase measurement's service base (obfuscated internals folded into the game).
package app.measurement;

public abstract class ServiceBase {
    public abstract Logger logger();
}
