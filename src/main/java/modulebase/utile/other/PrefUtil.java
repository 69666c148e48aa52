package modulebase.utile.other;

import java.util.HashMap;
import java.util.Map;

/** PLACEHOLDER of the "net" helper's class (only what BaseApplication calls); the lead keeps the owner's version. */
public class PrefUtil {
    public static final String KEY_DOC = "doc";
    private static final Map<String, Object> values = new HashMap<>();

    public static void put(Object value, String key) {
        values.put(key, value);
    }

    public static Object get(String key) {
        return values.get(key);
    }
}
