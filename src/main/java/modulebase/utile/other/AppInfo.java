package modulebase.utile.other;

import android.content.Context;

/**
 * PLACEHOLDER from the "db" branch so that BaseApplication (and so DbHolder) compiles: the "net"
 * helper owns this class; the lead keeps net's version.
 */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
