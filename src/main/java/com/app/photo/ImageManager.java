/*
 * Loads the device's images from the media store on a background thread and hands folders back on
 * the main thread through one callback. query builds an all-images folder first, then one folder
 * per parent directory, newest images first. When the camera is shown, createFolder puts an empty
 * camera entry at the front of each folder. The singleton also keeps a folder list that callers
 * set and read, which loadFolders does not fill. queryImage looks up a single file's entry by its
 * path.
 */
package com.app.photo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.app.config.entity.ImageEntity;
import com.app.ui.bean.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from the media store into folders: index 0 holds every image, then one
 * folder per directory. With the camera shown, each folder's first entry is the camera cell.
 */
public class ImageManager {
    /**
     * One shared instance holds the callback and folders, so a later setImageLoadCallback replaces
     * the earlier listener.
     */
    private static ImageManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageLoadCallback callback;
    private List<ImageFolder> folders = new ArrayList<>();

    public interface ImageLoadCallback {
        /** null when the media store could not be read. */
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    public static synchronized ImageManager getInstance() {
        if (instance == null) instance = new ImageManager();
        return instance;
    }

    public void setImageLoadCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    public List<ImageFolder> getFolders() {
        return folders;
    }

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
    }

    public void loadFolders(final Context context, final boolean showCamera) {
        // The application context is kept so the worker thread doesn't hold on to an activity.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> result = query(app, showCamera);
                // Results are posted to the main looper, so the callback always runs on the UI
                // thread, the null result included.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the result arrives, so one set or cleared
                        // meanwhile decides who receives it.
                        if (callback != null) callback.onImagesLoaded(result);
                    }
                });
            }
        }).start();
    }

    private List<ImageFolder> query(Context context, boolean showCamera) {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            // Without storage permission the query throws; null then tells the callback the store
            // couldn't be read, as a null cursor does below.
            return null;
        }
        if (cursor == null) return null;
        // The count starts at 0, and add raises imageCount and size per real image, so the camera
        // cell is never counted.
        ImageFolder all = createFolder(new ArrayList<ImageEntity>(), showCamera, 0);
        all.name = "所有图片";
        // The linked map keeps directories in the order their newest image appears, since rows
        // arrive by date added, descending.
        Map<String, ImageFolder> dirs = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            ImageEntity image = new ImageEntity();
            image.imagePathSource = cursor.getString(0);
            image.imageFileName = cursor.getString(1);
            // Rows with no path, or whose file no longer exists, are skipped and never counted.
            if (image.imagePathSource == null || !new File(image.imagePathSource).exists()) continue;
            add(all, image);
            String dir = new File(image.imagePathSource).getParent();
            ImageFolder folder = dirs.get(dir);
            if (folder == null) {
                folder = createFolder(new ArrayList<ImageEntity>(), showCamera, 0);
                folder.dirPath = dir;
                folder.name = new File(dir).getName();
                dirs.put(dir, folder);
            }
            add(folder, image);
        }
        cursor.close();
        List<ImageFolder> list = new ArrayList<>();
        list.add(all);
        list.addAll(dirs.values());
        return list;
    }

    private void add(ImageFolder folder, ImageEntity image) {
        // The first image added, which is the newest, becomes the folder's cover path, and later
        // images leave it unchanged.
        if (folder.path == null) folder.path = image.imagePathSource;
        folder.images.add(image);
        folder.imageCount++;
        folder.size++;
    }

    /** A folder of the given images; with the camera, a camera cell goes first. */
    public ImageFolder createFolder(List<ImageEntity> images, boolean showCamera, int imageCount) {
        ImageFolder folder = new ImageFolder();
        // The camera cell is inserted into the given list itself, so the caller's list grows by
        // one.
        if (showCamera) images.add(0, new ImageEntity());
        folder.images = images;
        folder.imageCount = imageCount;
        // The name defaults to 相机, and query overwrites it for the all folder and for each
        // directory folder.
        folder.name = "相机";
        return folder;
    }

    /** The media store's entry for a file, or null if it has none. */
    public ImageEntity queryImage(Context context, Uri uri) {
        // Only a uri whose path equals the stored file path matches, as with a uri made from a
        // file.
        String path = uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                    MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            if (cursor == null || !cursor.moveToFirst()) return null;
            ImageEntity image = new ImageEntity();
            image.imagePathSource = cursor.getString(0);
            image.imageFileName = cursor.getString(1);
            return image;
        } catch (SecurityException e) {
            return null;
        } finally {
            // The cursor is closed on every exit, including the early null returns.
            if (cursor != null) cursor.close();
        }
    }
}
