/*
 * Collects five certification photos for a doctor, shows any URLs already on the passed-in Doc,
 * and submits them with that Doc. Tapping a slot records its index in type and opens the photo
 * options; the chosen file is previewed and uploaded, and the returned URL fills urls at that
 * index. Submitting first checks the slots in order and stops at the first one that is still
 * uploading or empty. The callback with code 901 marks the cached doctor as WAITCERT, saves it,
 * and returns to the account data screen.
 */
package maccount.ui.activity.attestation;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.config.entity.ImageEntity;
import com.library.baseui.utile.number.IntParser;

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
import modulebase.utile.other.PrefUtil;
import modulebase.utile.other.ToastUtil;

/**
 * 医生认证
 */
public class AttDocActivity1 extends MBaserPhotoOptionActivity {

    /**
     * Doc read from the "bean" extra. It supplies the starting photo URLs and the fields copied
     * into the cached doctor after submission, and it is used without a null check, so the extra
     * must be present.
     */
    private Doc docUpdate;
    private ImageUploadTask uploadingManager;
    /**
     * The slot views and urls share indices: 0 is the qualification certificate, 1 the practicing
     * certificate, 2 the technical title certificate, and 3 and 4 the ID card images.
     */
    private ImageLoadingView[] imageLoadings = new ImageLoadingView[5];
    private AttDocManager attDocManager;
    /**
     * urls[i] holds the uploaded URL for slot i, or an empty string while a new upload for that
     * slot is running or after it fails.
     */
    String[] urls = new String[5];
    /**
     * Index of the slot tapped last. onPhotoChoose and uploadingImage read it, so setSelectImg
     * must set it before the photo options appear.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_att_doc);
        setBarBack();
        setBarColor();
        setBarTvText(1, "医生认证");
        initSeteleView();
        setTitle("上传照片");
        imageLoadings[0] = (ImageLoadingView) findViewById(R.id.doc_aptitude_iv);
        imageLoadings[0].setOnClickListener(this);
        imageLoadings[1] = (ImageLoadingView) findViewById(R.id.doc_operation_iv);
        imageLoadings[1].setOnClickListener(this);
        imageLoadings[2] = (ImageLoadingView) findViewById(R.id.doc_technique_iv);
        imageLoadings[2].setOnClickListener(this);
        imageLoadings[3] = (ImageLoadingView) findViewById(R.id.doc_card_true_iv);
        imageLoadings[3].setOnClickListener(this);
        imageLoadings[4] = (ImageLoadingView) findViewById(R.id.doc_card_false_iv);
        imageLoadings[4].setOnClickListener(this);
        findViewById(R.id.doc_submit_tv).setOnClickListener(this);
        docUpdate = (Doc) getObjectExtra("bean");
        // setDatas needs both docUpdate and the five views, so it runs only after both are
        // assigned.
        setDatas();
    }

    private void setDatas() {
        urls[0] = docUpdate.credentialsPic;
        urls[1] = docUpdate.docLicenceUrl;
        urls[2] = docUpdate.majorPic;
        urls[3] = docUpdate.docIdcardAUrl;
        urls[4] = docUpdate.docIdcardBUrl;
        // An empty URL shows the slot's placeholder directly; otherwise the placeholder stays up
        // while the remote image loads. Slots 0 to 2 share one drawable, and slots 3 and 4 each
        // have their own.
        for (int i = 0; i < urls.length; i++) {
            String path = urls[i];
            ImageView imageView = imageLoadings[i].getImageView();
            int placeholder = R.drawable.account_att_doc;
            if (i <= 2) placeholder = R.drawable.account_att_doc;
            if (i == 3) placeholder = R.drawable.account_doc_card_true;
            if (i == 4) placeholder = R.drawable.account_doc_card_false;
            if (TextUtils.isEmpty(path))
                imageView.setImageResource(placeholder);
            else ImageLoader.loadImage(this, path, placeholder, imageView);
        }
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.doc_aptitude_iv) {
            setSelectImg(0);
        } else if (id == R.id.doc_operation_iv) {
            setSelectImg(1);
        } else if (id == R.id.doc_technique_iv) {
            setSelectImg(2);
        } else if (id == R.id.doc_card_true_iv) {
            setSelectImg(3);
        } else if (id == R.id.doc_card_false_iv) {
            setSelectImg(4);
        } else if (id == R.id.doc_submit_tv) {
            setDocAtt();
        }
    }

    private void setDocAtt() {
        boolean isSubmit = true;
        String name;
        // The check stops at the first problem, so only one toast appears. For example, if slot 1
        // is uploading and slot 3 is empty, only slot 1's message shows. Loading is tested before
        // emptiness because the URL was cleared when that upload began.
        for (int i = 0; i < imageLoadings.length; i++) {
            name = getImageLoadingName(i);
            if (imageLoadings[i].isLoading()) {
                ToastUtil.showToast(name + ",正在上传...");
                isSubmit = false;
                break;
            }
            if (TextUtils.isEmpty(urls[i])) {
                isSubmit = false;
                ToastUtil.showToast("请上传" + name);
                break;
            }
        }
        if (isSubmit) {
            // The manager is built once and reused; the Doc and URLs are set again before every
            // request, so a retry sends the current values.
            if (attDocManager == null) attDocManager = new AttDocManager(this);
            attDocManager.setDoc(docUpdate);
            attDocManager.setUrls(urls);
            // The dialog stays up until onBack, which dismisses it for every code.
            dialogShow();
            attDocManager.request();
        }
    }

    private void setSelectImg(int id) {
        type = id;
        // type is set before showView so the later photo callbacks know which slot to fill.
        showView();
    }

    @Override
    public void onPhotoTake() {
        imageSelectManager.openCamera();
    }

    @Override
    public void onPhotoChoose() {
        // The slot's current image, if any, is passed as the preselected item for a one-image
        // gallery pick.
        ImageLoadingView loadingView = imageLoadings[type];
        ImagePath photo = loadingView.getImage();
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
        // Clearing the URL first means a failed upload leaves the slot empty, which blocks
        // submission until a new upload succeeds.
        urls[type] = "";
        ImageLoadingView loadingView = imageLoadings[type];
        // The local file is shown at once as a preview, before the upload finishes.
        ImageLoader.loadFile(this, file.getAbsolutePath(), loadingView.getImageView());
        if (uploadingManager == null) {
            uploadingManager = new ImageUploadTask(this);
            uploadingManager.setSysModule();
        }
        uploadingManager.setFile(file);
        loadingView.startLoading();
        // The slot index goes with the request and comes back in the other argument of onBack. The
        // result then lands in the right slot even if another slot is tapped meanwhile.
        uploadingManager.upload(String.valueOf(type));
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        String name;
        switch (what) {
            case 800:
                AttaRes res = (AttaRes) object;
                // The parsed index picks the slot that stores the returned URL. other is then
                // emptied, so no message text is passed to the base class.
                int type = IntParser.parseInt(other);
                urls[type] = res.getUrl();
                imageLoadings[type].stopLoading();
                other = "";
                name = "上传照片";
                LogUtil.log(name, "" + object);
                break;
            case 801:
                // On failure the slot only stops its spinner; its URL stays empty from
                // uploadingImage, and a failure text replaces other.
                int t = IntParser.parseInt(other);
                imageLoadings[t].stopLoading();
                other = "上传照片失败";
                break;
            case 901:
                //认证中
                Doc userDoc = application.getDoc();
                // The application's cached doctor is what gets saved, not docUpdate. Its status
                // becomes WAITCERT, and four identity and practice fields are copied over from the
                // submitted Doc.
                userDoc.docStatus = "WAITCERT";
                userDoc.docName = docUpdate.docName;
                userDoc.docIdcard = docUpdate.docIdcard;
                userDoc.firstPracticeSite = docUpdate.firstPracticeSite;
                userDoc.firstPracticeDept = docUpdate.firstPracticeDept;
                application.saveDoc(userDoc);
                // The doctor id is also kept in preferences.
                PrefUtil.put(PrefUtil.KEY_DOC_ID, userDoc.id);
                // Goes back to the account data screen and then finishes this one.
                Class cls = application.findActivityClass("AccountDataActivity");
                ActivityJumper.backToActivity(cls);
                finish();
                other = "上传认证完成";
                break;
        }
        // Runs for every code, so any open dialog is closed on success and on failure.
        dialogDismiss();
        super.onBack(what, object, msg, other);
    }

    /**
     * Maps a slot index to the certificate name used in toasts; an index outside 0 to 4 gives an
     * empty string.
     */
    private String getImageLoadingName(int i) {
        String name = "";
        switch (i) {
            case 0:
                name = "医师资格证书";
                break;
            case 1:
                name = "医师执业证书";
                break;
            case 2:
                name = "专业技术资格证书";
                break;
            case 3:
                name = "身份证正面";
                break;
            case 4:
                name = "身份证正反面";
                break;
        }
        return name;
    }


}
