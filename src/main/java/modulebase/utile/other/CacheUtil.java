package modulebase.utile.other;

import modulebase.ui.activity.BaseApplication;

public class CacheUtil {

    public static String getCachePath() {
        return BaseApplication.appContext.getCacheDir().getPath();
    }
}
