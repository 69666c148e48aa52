package modulebase.net.common;

/** PLACEHOLDER of the "net" helper's class (only what BaseApplication calls); the lead keeps the owner's version. */
public class NetEnv {
    private static String token;

    public static String getToken() {
        return token;
    }
}
