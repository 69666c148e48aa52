package modulebase.utile.other;

import android.app.Application;

/** PLACEHOLDER of the "net" helper's class (only what BaseApplication calls); the lead keeps the owner's version. */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    public void init(Application application) {
    }
}
