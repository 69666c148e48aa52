package modulebase.net.common;

import android.text.TextUtils;

import modulebase.R;
import modulebase.ui.activity.BaseApplication;
import modulebase.utile.other.PrefUtil;

/**
 * The network environment: the server's base URL (a setting: the app's preferences, else the
 * resource default) and the login token.
 */
public class NetEnv {
    private static final String KEY_TOKEN = "net_token";
    private static final String KEY_BASE_URL = "net_base_url";

    public static String getToken() {
        return PrefUtil.getString(KEY_TOKEN);
    }

    /**
     * @param token the token the login gave; null logs out
     */
    public static void setLoginInfo(String token) {
        PrefUtil.put(KEY_TOKEN, token);
    }

    public static boolean isTestEnv() {
        return BaseApplication.appContext.getResources().getBoolean(R.bool.net_test_env);
    }

    public static String getBaseUrl() {
        String url = PrefUtil.getString(KEY_BASE_URL);
        return TextUtils.isEmpty(url) ? BaseApplication.appContext.getString(R.string.net_base_url) : url;
    }

    public static void setBaseUrl(String url) {
        PrefUtil.put(KEY_BASE_URL, url);
    }
}
