/*
 * Bound service that starts downloading an APK as soon as a client binds. onBind reads the first
 * two values given to startBinding as the URL and the display name, then returns a binder exposing
 * the service instance. The file is saved under the app's download path.
 */
package modulebase.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.library.download.BaseDownloadService;

import modulebase.utile.other.AppInfo;
import modulebase.utile.other.ImageSaver;

public class DownloadServise extends BaseDownloadService {

    private DownloadBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        // Android caches the binder per intent and intent equality ignores extras. So while the
        // service stays bound, a later startBinding with a different URL does not reach onBind.
        downloadApk(intent.getStringExtra("arg0"), intent.getStringExtra("arg1"));
        binder = new DownloadBinder();
        return binder;
    }

    public class DownloadBinder extends Binder {
        public DownloadServise getService() {
            return DownloadServise.this;
        }
    }


    public void downloadApk(String url, String name) {
        String path = AppInfo.getInstance().getDownloadPath();
        // The file name is ImageSaver.getFileName of the download path with .apk appended, and the
        // MIME type marks it as an Android package.
        download(url, ImageSaver.getFileName(path) + ".apk", path, name, "application/vnd.android.package-archive");
    }

    // extras are passed to the service as arg0, arg1, ...
    public static void startBinding(Context context, ServiceConnection conn, String... arg) {
        Intent intent = new Intent(context, DownloadServise.class);
        // A null varargs array adds no extras, and onBind then reads null for both the URL and the
        // name.
        if (arg != null) {
            for (int i = 0; i < arg.length; i++) {
                intent.putExtra("arg" + i, arg[i]);
            }
        }
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }


    public static void unbind(Context context, ServiceConnection conn) {
        // A null connection is ignored. unbindService throws IllegalArgumentException for a
        // connection that was never bound.
        if (conn == null)
            return;
        context.unbindService(conn);
    }

}
