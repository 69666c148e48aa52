package modulebase.net.common;

/**
 * PLACEHOLDER from the "db" branch so that BaseApplication (and so DbHolder) compiles: the "net"
 * helper owns this class; the lead keeps net's version.
 */
public class NetEnv {
    public static String getToken() {
        return null;
    }
}
