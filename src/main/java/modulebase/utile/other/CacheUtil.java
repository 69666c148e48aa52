package modulebase.utile.other;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import modulebase.ui.activity.BaseApplication;

public class CacheUtil {

    public static String getCachePath() {
        return BaseApplication.appContext.getCacheDir().getPath();
    }

    /** A picked picture as a file: a file Uri as it is, a content Uri copied into the cache; null if unreadable. */
    public static File toFile(Context context, Uri uri, String prefix) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try {
            File file = new File(context.getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            out.close();
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
