/*
 * Lazily created singleton that reads the package info once in init and answers version and folder
 * queries from it.
 */
package modulebase.utile.other;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * The installed app's version and folders.
 */
public class AppInfo {
    private static AppInfo instance;
    private Context context;
    private PackageInfo info;

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    /**
     * Must run before getDownloadPath and toPixel, which use the context set here.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        try {
            info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Exception e) {
            LogUtil.log("AppInfo", e.toString());
        }
    }

    public String getVersionCode() {
        // Gives "0" and "" when init was not called or the lookup failed.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public String getVersionName() {
        return info == null ? "" : info.versionName;
    }

    public String getDownloadPath() {
        File dir = context.getExternalFilesDir("download");
        // getExternalFilesDir returns null when external storage is not available; the app's
        // internal files folder is used then.
        return (dir == null ? new File(context.getFilesDir(), "download") : dir).getPath();
    }

    public float toPixel(float dp) {
        // For example, 72 dp at density 2 is 144 pixels.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
