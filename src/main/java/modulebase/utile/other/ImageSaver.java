package modulebase.utile.other;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import modulebase.ui.activity.BaseApplication;

/**
 * Files the app keeps: saved images and downloads, in its own files folder.
 */
public class ImageSaver {

    private static File dir() {
        File dir = new File(BaseApplication.appContext.getFilesDir(), "images");
        dir.mkdirs();
        return dir;
    }

    public static String getSavePath(String name) {
        return new File(dir(), name).getPath();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * Saves the bitmap as a JPEG under the name.
     *
     * @param recycle whether the bitmap is freed once saved
     * @return the file's path, or null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap, String name, boolean recycle) {
        File file = new File(dir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            LogUtil.log("ImageSaver", e.toString());
            return null;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
        return file.getPath();
    }
}
