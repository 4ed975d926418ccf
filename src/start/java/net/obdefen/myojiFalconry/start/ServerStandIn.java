package net.obdefen.myojiFalconry.start;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the game server's stand-in (stubs/gameserver) once, before any Application is created,
 * where the app's server setting points (R.string.Server in res/values/strings_server.xml). The
 * start calls it; the test run has it as a listener.
 */
public class ServerStandIn extends RunListener {

    private static gameserver.GameServer server;

    public static synchronized String start() throws Exception {
        String values = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings_server.xml")),
                StandardCharsets.UTF_8);
        // Takes host and port from the Server string; a value like h:8080 gives group 1 "h" and
        // group 2 "8080". A host may not hold '<' or ':'.
        Matcher host = Pattern.compile("name=\"Server\">([^<:]+):(\\d+)<").matcher(values);
        if (!host.find()) {
            throw new IllegalStateException("no server setting in strings_server.xml");
        }
        // The file is read and matched on every call, but the server is started only on the first
        // call. Later calls just return the same host:port.
        if (server == null) {
            server = gameserver.GameServer.start(Integer.parseInt(host.group(2)), null);
        }
        return host.group(1) + ":" + host.group(2);
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Runs once before any test, so the server is listening before the first Application is
        // built.
        start();
    }
}
