package standin;

import java.io.File;
import java.io.IOException;

import modulebase.net.common.NetEnv;

/**
 * Starts a fresh stand-in server in the test's JVM on a free port and points the app at it.
 */
public class StandIn {

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(new File("stubs/server/data")).start(0);
        NetEnv.setBaseUrl(server.baseUrl());
        return server;
    }
}
