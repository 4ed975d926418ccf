// Stand-in for Firebase measurement's service (obfuscated internals folded into the game), as far as
// the callers use it: its logger. No measurement runs here.
package app.measurement;

public class MeasurementService extends ServiceBase {
    private final Logger logger = new Logger();

    @Override
    public Logger logger() {
        return logger;
    }
}
