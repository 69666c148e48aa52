package com.app.photo;

import android.content.Context;

import com.app.ui.bean.PickerParams;

import java.io.File;

/** A new, uniquely named file for the camera to write into. */
public class PhotoFileCreator {

    public static File createPhotoFile(Context context, PickerParams params, File photoDir) {
        if (!photoDir.exists()) photoDir.mkdirs();
        File file = new File(photoDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        PhotoPathPrefs.putString(context, PhotoPathPrefs.KEY_PHOTO_PATH, file.getAbsolutePath());
        return file;
    }
}
