/*
 * Runs an image picker on top of PhotoPickerBaseActivity, using the fields it inherits for params,
 * views, adapters and currentIndex. initFromIntent either prepares only a photo file, when params
 * ask for taking a photo only, or wires the grid, footer and action bar and starts loading
 * folders. The ImageManager singleton holds the shared folder list. Its callback goes to
 * ImageLoadListener, which passes the list to refreshFolder, and onPhotoCaptured adds a new photo
 * to that same list before refreshing it. Clicks on the grid and on the folder popup both arrive
 * in onItemClick.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.photo.ImageManager;
import com.app.photo.PhotoFileCreator;
import com.app.photo.PhotoPathPrefs;
import com.app.library.R;
import modulebase.utile.other.LogUtil;
import com.app.config.entity.ImageEntity;
import com.app.ui.adapter.FolderListAdapter;
import com.app.ui.adapter.ImageGridAdapter;
import com.app.ui.bean.ImageFolder;
import com.app.ui.bean.PreviewParams;
import com.app.ui.view.ActionBar;
import com.app.ui.view.ImageGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IncidentActivity extends PhotoPickerBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private String logTag = "IncidentActivity";

    @Override
    protected void initFromIntent(Intent data) {
        LogUtil.log(logTag, "onCreate");
        // In photo-only mode the method returns before any view, adapter or folder loading is set
        // up, so only photoFile is prepared.
        if (params.isOnlyPhotograph) {
            // A non-empty path saved under KEY_PHOTO_PATH is reused as the photo file, and
            // otherwise a new file is created in photoDir.
            String path= PhotoPathPrefs.getString(this,PhotoPathPrefs.KEY_PHOTO_PATH);
            if(!TextUtils.isEmpty(path))photoFile=new File(path);
            else photoFile = PhotoFileCreator.createPhotoFile(this, params, photoDir);
            return;
        }

        TextView timeTv=(TextView) findViewById(R.id.time_tv);

        fileNameTv = (TextView) findViewById(R.id.file_name_tv);
        fileNameTv.setOnClickListener(this);

        previewTv = (TextView) findViewById(R.id.preview_tv);
        previewTv.setOnClickListener(this);

        footerView = findViewById(R.id.footer_rl);
        actionBar = (ActionBar) findViewById(R.id.actionbar);

        actionBar.setup(this, params, this);
        actionBar.setOnClickListener(this);
        footerView.setOnClickListener(this);

        ImageGridView imageGv = (ImageGridView) findViewById(R.id.image_gv);


        // Single-select pickers pass 0 as the maximum, and only the isMore configuration supplies
        // a real limit.
        int maxSelected = params.isMore
                ? params.configBuildMore.getImageSelectMaximum() : 0;
        imageGridAdapter = new ImageGridAdapter(this, maxSelected, params.isCrop, params.showCamera);

        imageGridAdapter.setItemSize(this);
        imageGridAdapter.setPreviewText(previewTv);
        imageGridAdapter.setActionBar(actionBar, params.configBarCommon.getOption());
        imageGv.setAdapter(imageGridAdapter);
        // Images passed in through params start out selected once the adapter is attached to the
        // grid.
        imageGridAdapter.setSelectedImages(params.getImages());

        imageGv.setShowView(timeTv);
        imageGv.setOnItemClickListener(this);

        // In crop mode the preview button is hidden and the action bar switches to option type 3.
        if (params.isCrop) {
            previewTv.setVisibility(View.GONE);
            actionBar.setOptionType(3);
        }

        loadImages();
    }

    private void loadImages() {
        // The callback is registered before loadFolders so that the loaded folders reach
        // ImageLoadListener.
        ImageManager.getInstance().setImageLoadCallback(new ImageLoadListener());
        ImageManager.getInstance().loadFolders(this, params.showCamera);
    }

    @Override
    protected void onPhotoCaptured(File photoFile) {
        ImageEntity imageEntity = ImageManager.getInstance().queryImage(this, Uri.fromFile(photoFile));
        // When ImageManager finds no entry for the file's URI, the photo falls back to an entity
        // built only from its path and name.
        if (imageEntity == null) {
            // The fallback entity stores the photo file's own name.
            imageEntity = new ImageEntity();
            imageEntity.imagePathSource = photoFile.getPath();
            imageEntity.imageFileName = photoFile.getName();
        }
        // When the camera tile is shown, the photo goes in at index 1 of each folder's image list,
        // and otherwise at the head.
        int cameraPosition = params.showCamera ? 1 : 0;

        List<ImageFolder> folders = ImageManager.getInstance().getFolders();
        String currentDirectoryPath = photoFile.getParent();
        boolean hasFolderGened = false;
        for (int i = 0; i < folders.size(); i++) {
            ImageFolder folder = folders.get(i);
            // Folder 0 always gets the photo, but its imageCount is not raised. For example, with
            // folders All, DCIM/Camera and Download and a photo in DCIM/Camera, both All and
            // DCIM/Camera get the photo, and only DCIM/Camera's count goes up.
            if (i == 0) {
                folder.images.add(cameraPosition, imageEntity);
                continue;
            }

            if (currentDirectoryPath.equals(folder.dirPath)) {
                folder.images.add(cameraPosition, imageEntity);
                folder.imageCount++;
                hasFolderGened = true;
                break;
            }
        }

        // When no folder after index 0 has the photo's directory, a new folder holding just this
        // photo is appended to the list.
        if (!hasFolderGened) {
            ImageFolder folder = ImageManager.getInstance().createFolder(new ArrayList<ImageEntity>(), true, 1);
            folder.images.add(cameraPosition, imageEntity);
            folder.imageCount++;
            folders.add(folder);
        }
        refreshFolder(folders);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_option) {
            ArrayList<ImageEntity> selectedIMGs = imageGridAdapter.getSelectedImages();
            // Confirming with nothing selected does nothing, so no empty result is ever returned.
            if (selectedIMGs.size() == 0) {
                return;
            }
            returnResult(RESULT_IMAGES, selectedIMGs);
        } else if (v.getId() == R.id.action_back) {
            onBackPressed();
        } else if (v.getId() == R.id.file_name_tv) {  // 显示文件夹
            toggleFolderPopup();
        } else if (v.getId() == R.id.preview_tv) {  // 预览被选中的图片
            ArrayList<ImageEntity> selectedIMGs = imageGridAdapter.getSelectedImages();
            if (selectedIMGs.size() == 0) {
                return;
            }
            PreviewParams previewParams = new PreviewParams();
            // The preview page is given only the selected images, not the whole folder.
            previewParams.pageType = 2;

            previewParams.images = selectedIMGs;
            startPreview(previewParams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position
            , long id) {
        // The grid and the folder popup share this listener, and the parent's id tells them apart.
        if (parent.getId() == R.id.image_gv) {
            onImageItemClick(position);
        } else {  // 文件夹列表
            onFolderItemClick(position);
        }
    }

    class ImageLoadListener implements ImageManager.ImageLoadCallback {

        @Override
        public void onImagesLoaded(List<ImageFolder> imageFolders) {
            // 数据加载后进入这个回调
            findViewById(R.id.progress_il).setVisibility(View.GONE);
            // A null list means loading failed, so the user gets a toast and the grid stays empty.
            // The progress view is hidden in either case.
            if (imageFolders == null) {
                Toast.makeText(IncidentActivity.this
                        , R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                return;
            }
            refreshFolder(imageFolders);
        }

    }

    private void refreshFolder(List<ImageFolder> imageFolders) {
        // 只有一个文件夹时隐藏底栏
        if (imageFolders.size() == 1) {
            footerView.setVisibility(View.GONE);
        }
        // The list is stored back in ImageManager so that the popup and onPhotoCaptured see the
        // same folders.
        ImageManager.getInstance().setFolders(imageFolders);

        // currentIndex must be a valid index into the list, because it picks the folder whose
        // images fill the grid.
        ImageFolder currentFolder = imageFolders.get(currentIndex);
        imageGridAdapter.setFolderIndex(currentIndex);
        imageGridAdapter.setImageList(currentFolder.images);
    }

    private void toggleFolderPopup() {
        // The popup is built once, on the first toggle, and its size comes from the footer's width
        // at that moment. For example, a footer 1080 px wide gives a popup 864 px high.
        if (this.folderPopup == null) {
            this.folderPopup = new ListPopupWindow(this);
            folderAdapter = new FolderListAdapter();
            this.folderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.folderPopup.setAdapter(folderAdapter);
            int fw = footerView.getWidth();
            this.folderPopup.setContentWidth(fw);
            this.folderPopup.setWidth(fw);

            this.folderPopup.setHeight((int) (fw*0.8));
            this.folderPopup.setAnchorView(footerView);
            this.folderPopup.setModal(true);
            this.folderPopup.setOnItemClickListener(this);
        }

        if (this.folderPopup.isShowing()) {
            this.folderPopup.dismiss();
        } else {
            // The adapter gets the current folders each time the popup opens, so folders added by
            // onPhotoCaptured appear in the list.
            folderAdapter.setFolders(ImageManager.getInstance().getFolders());
            this.folderPopup.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.log(logTag, "onDestroy");
    }
}
