package modulebase.utile.other;

/**
 * PLACEHOLDER from the "db" branch so that BaseApplication (and so DbHolder) compiles: the "net"
 * helper owns this class; the lead keeps net's version.
 */
public class PrefUtil {
    public static final String KEY_DOC = "doc";

    public static void put(Object value, String key) {
    }

    public static Object get(String key) {
        return null;
    }
}
