/*
 * Stores preferences in the private "app" SharedPreferences file, each value Java-serialized and
 * Base64-encoded into one string, and reads them back the same way. A value written to that file
 * by other means fails to decode, and get returns null for it.
 */
package modulebase.utile.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import modulebase.ui.activity.BaseApplication;

/**
 * The app's preferences. A value is kept serialized, so any Serializable bean can be stored.
 */
public class PrefUtil {
    public static final String KEY_DOC = "doc";
    public static final String KEY_DOC_ID = "doc_id";
    public static final String KEY_LOGIN_PHONE = "login_phone";
    public static final String KEY_LOGIN_PWD = "login_pwd";
    public static final String PRIVACY_CONSENT = "privacy_consent";

    private static SharedPreferences pref() {
        return BaseApplication.appContext.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * @param value null removes the key
     */
    public static void put(String key, Object value) {
        if (value == null) {
            pref().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the encoding on one line, matching the decode flag; apply writes
            // asynchronously.
            pref().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            LogUtil.log("PrefUtil", "put " + key + ": " + e);
        }
    }

    public static Object get(String key) {
        String value = pref().getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP))).readObject();
        } catch (Exception e) {
            LogUtil.log("PrefUtil", "get " + key + ": " + e);
            return null;
        }
    }

    public static String getString(String key) {
        Object value = get(key);
        // Returns the stored object's toString, so a stored String comes back unchanged.
        return value == null ? null : value.toString();
    }
}
