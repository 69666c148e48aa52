/*
 * Lets the doctor upload an electronic signature image and attach it to the cached doctor record.
 * Any signature URL already stored on that record is shown at start. Tapping the image opens the
 * photo options; the chosen file is previewed and uploaded, and the returned URL is kept in urls.
 * Submit is refused while the upload runs or before a URL exists; otherwise the URL goes out with
 * the doctor id, and code 901 stores it on the cached record, saves it and closes the screen.
 */
package maccount.ui.activity.attestation;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.config.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.manager.doc.AttDocManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.net.task.upload.ImageUploadTask;
import modulebase.ui.activity.MBaserPhotoOptionActivity;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.view.images.ImagePath;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.LogUtil;
import modulebase.utile.other.ToastUtil;

/**
 * 电子签名
 */
public class AttDocSignActivity extends MBaserPhotoOptionActivity {
    private ImageLoadingView docSignIv;
    /**
     * Cached doctor record taken at creation; it supplies the existing signature and the id sent
     * on submit.
     */
    private Doc doc;

    private ImageUploadTask uploadingManager;
    private AttDocManager attDocManager;
    /**
     * URL of the uploaded signature. It is null until an upload succeeds, and empty while one runs
     * or after one fails; either state blocks submission.
     */
    private String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_att_doc_sign);
        setBarBack();
        setBarColor();
        setBarTvText(1, "电子签名上传流程");
        initSeteleView();
        setTitle("上传照片");
        docSignIv = (ImageLoadingView) findViewById(R.id.doc_sign_iv);
        docSignIv.setOnClickListener(this);
        findViewById(R.id.doc_submit_tv).setOnClickListener(this);
        findViewById(R.id.doc_step_tv).setOnClickListener(this);
        // The add icon is set first, so it remains when no signature URL is stored. Otherwise the
        // remote image replaces it, with default_image as the loader's placeholder.
        docSignIv.getImageView().setImageResource(R.drawable.account_doc_sign_add);
        doc = application.getDoc();
        String imgUrl = doc.electronicSignaturePic;
        if (!TextUtils.isEmpty(imgUrl))
            ImageLoader.loadImage(this, imgUrl, R.drawable.default_image, docSignIv.getImageView());

    }

    @Override
    public void onClick(int id) {
        if (id == R.id.doc_sign_iv) {
            showView();
        } else if (id == R.id.doc_step_tv) {
            // Opens the screen that shows the upload steps.
            ActivityJumper.startActivity(AttDocSignStepActivity.class);
        } else if (id == R.id.doc_submit_tv) {
            setDocAtt();
        }
    }

    private void setDocAtt() {
        boolean isSubmit = true;
        // Loading is checked before the URL because urls is cleared when an upload starts.
        if (docSignIv.isLoading()) {
            ToastUtil.showToast("电子签名正在上传...");
            isSubmit = false;
        } else if (TextUtils.isEmpty(urls)) {
            isSubmit = false;
            ToastUtil.showToast("请上传电子签名");
        }
        if (isSubmit) {
            // The manager is built once and reused for later submits.
            if (attDocManager == null) attDocManager = new AttDocManager(this);
            attDocManager.setSign(doc.id, urls);
            dialogShow();
            attDocManager.request();
        }
    }

    @Override
    public void onPhotoTake() {
        imageSelectManager.openCamera();
    }

    @Override
    public void onPhotoChoose() {
        // The current image, if any, is preselected in a one-image gallery pick.
        ImagePath photo = docSignIv.getImage();
        ArrayList<String> photoPaths = new ArrayList<>();
        if (photo != null) {
            String imgP = photo.path;
            photoPaths.add(imgP);
        }
        imageSelectManager.openGallery(1, photoPaths);
    }

    @Override
    protected void getImage(List<ImageEntity> images) {
        // Only the first selected image is used; an empty list would throw here.
        ImageEntity e = images.get(0);
        File file = new File(e.imagePathSource);
        uploadingImage(file);
    }

    //显示并上传图片
    private void uploadingImage(File file) {
        if (file == null || !file.exists()) return;
        urls = "";
        // The local file is previewed at once, before the upload completes.
        ImageLoader.loadFile(this, file.getAbsolutePath(), docSignIv.getImageView());
        if (uploadingManager == null) {
            uploadingManager = new ImageUploadTask(this);
            uploadingManager.setSysModule();
        }
        uploadingManager.setFile(file);
        docSignIv.startLoading();
        uploadingManager.request();
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        String name;
        switch (what) {
            case 800:
                AttaRes res = (AttaRes) object;
                // Keeps the returned URL for submission. other is emptied so no message text is
                // passed on.
                urls = res.getUrl();
                docSignIv.stopLoading();
                other = "";
                name = "上传照片";
                LogUtil.log(name, "" + object);
                break;
            case 801:
                // On failure urls stays empty from uploadingImage, so submit asks for a new
                // upload.
                docSignIv.stopLoading();
                other = "上传照片失败";
                break;
            case 901:
                Doc userDoc = application.getDoc();
                // The cached record gets the new signature URL and is saved before the screen
                // closes.
                userDoc.electronicSignaturePic = urls;
                application.saveDoc(userDoc);
                other = "上传成功";
                finish();
                break;
        }
        // Closes the dialog for every callback code.
        dialogDismiss();
        super.onBack(what, object, msg, other);
    }


}
