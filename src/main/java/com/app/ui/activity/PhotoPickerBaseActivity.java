/*
 * Base of the image picker. It reads PickerParams from the launching intent, using defaults when
 * the extra is missing. It asks for permission to read the gallery before calling the subclass's
 * initFromIntent. In camera-only mode it starts the camera at once on a fresh start. The camera
 * writes into a file under the cache directory "photos", shared through FileProvider.
 * onActivityResult then returns that file as the only result, hands it to onPhotoCaptured, or
 * finishes. Taps on grid cells take a photo, return one image, or open the preview. The preview's
 * result either returns the selection or restores it in the grid. The click handlers use
 * imageGridAdapter, folderAdapter, folderPopup and fileNameTv, which this class never assigns, so
 * these must be set before any click.
 */
package com.app.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.config.entity.ImageEntity;
import com.app.library.R;
import com.app.photo.ImageManager;
import com.app.photo.PhotoFileCreator;
import com.app.photo.PhotoPathPrefs;
import com.app.ui.adapter.FolderListAdapter;
import com.app.ui.adapter.ImageGridAdapter;
import com.app.ui.bean.ImageFolder;
import com.app.ui.bean.PickerParams;
import com.app.ui.bean.PreviewParams;
import com.app.ui.view.ActionBar;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker's base: reads its PickerParams (extra "params"), runs the camera (the host's) into a
 * file of its own, opens the preview, and returns the chosen images (extra "images", result 201).
 */
public abstract class PhotoPickerBaseActivity extends AppCompatActivity {
    public static final String KEY_PARAMS = "params";
    public static final String KEY_IMAGES = "images";
    public static final int RESULT_IMAGES = 201;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PREVIEW = 2;
    private static final int REQUEST_PERMISSION = 3;

    protected PickerParams params;
    protected File photoFile;
    protected File photoDir;
    protected TextView fileNameTv;
    protected TextView previewTv;
    protected View footerView;
    protected ActionBar actionBar;
    protected ImageGridAdapter imageGridAdapter;
    protected int currentIndex;
    protected ListPopupWindow folderPopup;
    protected FolderListAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra gives null when there is no "params" extra. The defaults then mean
        // the camera cell is shown, with single choice, no crop, and not camera-only.
        params = (PickerParams) getIntent().getSerializableExtra(KEY_PARAMS);
        if (params == null) params = new PickerParams();
        photoDir = new File(getCacheDir(), "photos");
        // Camera-only mode never inflates the layout, so no view field is used on that path.
        if (!params.isOnlyPhotograph) setContentView(R.layout.activity_image_picker);
        // The device's images are read once the user has allowed it (asked on the first start).
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        // The permission is READ_MEDIA_IMAGES from API 33 on, and READ_EXTERNAL_STORAGE below
        // that. Camera-only mode skips the check. Returning here defers initFromIntent until
        // onRequestPermissionsResult.
        if (!params.isOnlyPhotograph && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
            return;
        }
        initFromIntent(getIntent());
        // The check on savedInstanceState keeps a recreated activity, for example after a rotation
        // while the camera is open, from launching the camera a second time.
        if (params.isOnlyPhotograph && savedInstanceState == null) takePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is checked here, and grantResults are not read.
        if (requestCode == REQUEST_PERMISSION) initFromIntent(getIntent());
    }

    protected abstract void initFromIntent(Intent data);

    protected abstract void onPhotoCaptured(File photoFile);

    protected void takePhoto() {
        // An existing photoFile is reused, so a second call before a result arrives writes into
        // the same file.
        if (photoFile == null) photoFile = PhotoFileCreator.createPhotoFile(this, params, photoDir);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider". It must match a provider
        // declared in the manifest that covers photoDir, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app write its output to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // When no camera app is installed, camera-only mode has nothing else on screen, so it
            // closes.
            Toast.makeText(this, R.string.image_camera_error, Toast.LENGTH_SHORT).show();
            if (params.isOnlyPhotograph) finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            File file = photoFile;
            // photoFile and the stored photo path are cleared before the result is checked, so the
            // next takePhoto creates a new file.
            photoFile = null;
            PhotoPathPrefs.putString(this, PhotoPathPrefs.KEY_PHOTO_PATH, null);
            // File.length() is 0 for a file that is missing or empty. A camera that reports OK
            // without writing anything therefore counts as not taken.
            boolean taken = resultCode == RESULT_OK && file != null && file.length() > 0;
            if (taken && params.isOnlyPhotograph) {
                ImageEntity image = new ImageEntity();
                // Only the source path and the file name are set on the returned image.
                image.imagePathSource = file.getPath();
                image.imageFileName = file.getName();
                ArrayList<ImageEntity> images = new ArrayList<>();
                images.add(image);
                returnResult(RESULT_IMAGES, images);
            } else if (taken) {
                onPhotoCaptured(file);
            } else if (params.isOnlyPhotograph) {
                finish();
            }
        } else if (requestCode == REQUEST_PREVIEW && data != null) {
            ArrayList<ImageEntity> images = (ArrayList<ImageEntity>) data.getSerializableExtra(KEY_IMAGES);
            // RESULT_IMAGES means the choice was confirmed in the preview and goes straight back
            // to the caller. Any other code carries the selection as edited there, and the grid
            // restores it.
            if (resultCode == RESULT_IMAGES) {
                returnResult(RESULT_IMAGES, images);
            } else {
                imageGridAdapter.restoreSelection(images);
            }
        }
    }

    protected void returnResult(int resultCode, ArrayList<ImageEntity> images) {
        Intent data = new Intent();
        data.putExtra(KEY_IMAGES, images);
        // The result and its data are set before finish, so the caller receives them.
        setResult(resultCode, data);
        finish();
    }

    protected void startPreview(PreviewParams previewParams) {
        // max is copied from configBuildMore on every call, so the preview enforces the same limit
        // as the grid.
        previewParams.max = params.configBuildMore.getImageSelectMaximum();
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(KEY_PARAMS, previewParams);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /** The camera cell takes a photo; a single choice returns the image; else the folder is previewed from it. */
    protected void onImageItemClick(int position) {
        // With showCamera set, grid position 0 is the camera cell, not an image.
        if (params.showCamera && position == 0) {
            takePhoto();
            return;
        }
        ImageEntity item = (ImageEntity) imageGridAdapter.getItem(position);
        // Single choice and crop mode both return the tapped image at once, without a preview.
        if (!params.isMore || params.isCrop) {
            ArrayList<ImageEntity> images = new ArrayList<>();
            images.add(item);
            returnResult(RESULT_IMAGES, images);
            return;
        }
        // currentIndex is the folder last picked in the popup, or 0 until one is picked.
        ImageFolder folder = ImageManager.getInstance().getFolders().get(currentIndex);
        PreviewParams previewParams = new PreviewParams();
        previewParams.pageType = 1;
        // Grid positions are assumed to equal positions in folder.images, so the camera slot is
        // skipped. For example, with showCamera a tap at position 5 gives the images
        // folder.images[1..] and index 4, which is the same image as folder.images[5].
        int first = params.showCamera ? 1 : 0;
        previewParams.images = new ArrayList<>(folder.images.subList(first, folder.images.size()));
        previewParams.index = position - first;
        // The current selection goes along, so the preview can show it and send it back.
        previewParams.selected = imageGridAdapter.getSelectedImages();
        startPreview(previewParams);
    }

    protected void onFolderItemClick(int position) {
        currentIndex = position;
        folderAdapter.setSelectedPosition(position);
        // The data change is announced after the selected position moves, so the highlight redraws
        // on the new folder.
        folderAdapter.notifyDataSetChanged();
        ImageFolder folder = ImageManager.getInstance().getFolders().get(position);
        fileNameTv.setText(folder.name);
        imageGridAdapter.setFolderIndex(position);
        // The grid switches to the chosen folder's images, and fileNameTv shows its name.
        imageGridAdapter.setImageList(folder.images);
        folderPopup.dismiss();
    }
}
