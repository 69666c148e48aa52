/*
 * Shows the signed-in doctor's profile read from the application's cached Doc, and closes at once
 * if there is none. Tapping the avatar row opens the inherited photo picker, and the picked image
 * reaches uploadingImage through getImage. Every network result comes back through onBack, keyed
 * by an order code. Code 800 carries the uploaded file's URL and starts updateAvatar, and code 300
 * writes that URL into the cached Doc and posts refresh events to other pages. Tapping the sign
 * row opens the signature screen.
 */
package maccount.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.config.entity.ImageEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import maccount.R;
import maccount.net.manager.user.PatUpdateManager;
import maccount.ui.activity.attestation.AttDocSignActivity;
import maccount.ui.dialog.ActivityJumpEvent;
import maccount.ui.home.MinePage;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.net.task.upload.ImageUploadTask;
import modulebase.ui.activity.MBaserPhotoOptionActivity;
import modulebase.ui.model.ConsultRefreshEvent;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.LogUtil;

/**
 * Profile screen. Changing the avatar takes two requests: the picked file is uploaded first, then
 * the returned URL is saved to the profile in updateAvatar.
 */
public class MAccountDetailsActivity extends MBaserPhotoOptionActivity {

    ImageLoadingView userHeadIv;
    TextView userNameTv;
    TextView userHosTv;
    TextView userDeptTv;
    TextView userTitleTv;
    TextView userPhoneTv;
    TextView userIdCardTv;
    TextView userSexTv;
    RelativeLayout userHeadRl;

    private ImageUploadTask uploadingManager;

    private PatUpdateManager patUpdateManager;
    /**
     * Set from the upload result in onBack (code 800), sent to the server by updateAvatar, and
     * copied into the cached Doc on code 300, so it must stay unchanged between those steps.
     */
    private String headUrl;
    private Doc docInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_details);

        setBarBack();
        setBarColor();
        setBarTvText(1, "个人资料");
        initSeteleView();
        // Must run before initsData, which writes into the views looked up here.
        initsView();
        initsData();
    }


    private void initsView() {
        userHeadRl = findViewById(R.id.user_head_rl);
        userHeadIv = findViewById(R.id.user_head_iv);
        userNameTv = findViewById(R.id.user_name_tv);
        userHosTv = findViewById(R.id.user_hos_tv);
        userDeptTv = findViewById(R.id.user_dept_tv);
        userTitleTv = findViewById(R.id.user_title_tv);
        userPhoneTv = findViewById(R.id.user_phone_tv);
        userIdCardTv = findViewById(R.id.user_idCard_tv);
        userSexTv = findViewById(R.id.user_sex_tv);
        userHeadRl.setOnClickListener(this);
        findViewById(R.id.user_sign_tv ).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.user_head_rl){
            showView();
        }
        if (v.getId() == R.id .user_sign_tv ){
            ActivityJumper.startActivity(AttDocSignActivity.class);
            return;
        }

    }




    private void initsData() {
        docInfo = application.getDoc();
        // With no cached Doc there is nothing to show; the return keeps the field reads below from
        // running on null.
        if (docInfo == null) {
            finish();
            return;
        }
        // The gender-based default avatar is passed as the fallback image for docAvatar.
        ImageLoader.loadImage(this, docInfo.docAvatar, GenderUtil.getDefaultAvatar(docInfo.docGender), userHeadIv.getImageView());
        userNameTv.setText(docInfo.docName);
        userHosTv.setText(docInfo.hosName);
        userDeptTv.setText(docInfo.deptName);
        userTitleTv.setText(docInfo.docTitle);
        userPhoneTv.setText(docInfo.getHintPhone());
        userIdCardTv.setText(docInfo.getHintCard());
        userSexTv.setText(GenderUtil.getGenderText(docInfo.docGender));
    }



    // 保存后台个人头像信息
    public void updateAvatar() {
        // Created once and reused for each later avatar change.
        if (patUpdateManager == null)
            patUpdateManager = new PatUpdateManager(this);
        patUpdateManager.setAvatar(headUrl);
        // The dialog shown here is dismissed in the code 300 branch of onBack.
        dialogShow();
        patUpdateManager.request();
    }


    private void uploadingImage(File file) {
        // A null or missing file is ignored, so no preview and no upload happen.
        if (file == null || !file.exists()) return;
        String path = file.getAbsolutePath();
        ImageLoader.loadFile(this, path, userHeadIv.getImageView()); //图片头像立即更换上去
        // The task is built and set to the doc module only once; each later pick just swaps the
        // file.
        if (uploadingManager == null) {
            uploadingManager = new ImageUploadTask(this);
            uploadingManager.setDocModule();
        }
        uploadingManager.setFile(file);
        // The spinner is stopped in onBack by code 800 or code 801.
        userHeadIv.startLoading();
        uploadingManager.request(); //先上传头像到附件服务器
    }


    @Override
    public void onPhotoTake() {
        imageSelectManager.openCamera();
    }

    @Override
    public void onPhotoChoose() {
        imageSelectManager.openGallery();
    }

    @Override
    protected void getImage(List<ImageEntity> files) {
        // Expects at least one picked entry and uses only the first.
        uploadingImage(new File(files.get(0).imagePathSource));
    }

    @Override
    public void onBack(int order, Object obj, String content, String other) {
        // The order codes tell the avatar upload result (800 success, 801 failure) apart from the
        // profile save result (300); any other code is treated as a failed save.
        switch (order) {
            case 800:
                AttaRes attaRes = (AttaRes) obj;
                headUrl = attaRes.getUrl();
                userHeadIv.stopLoading();
                updateAvatar(); //更新后台头像
                // Cleared so that no message text is passed on for a successful upload; the save
                // result reports later.
                other = "";
                LogUtil.log("上传头像", "" + obj);
                break;
            case 801:
                userHeadIv.stopLoading();
                other = "修改头像失败";
                break;
            case 300:
                dialogDismiss();
                // Reads the stored Doc again and saves it with the new avatar URL, so later getDoc
                // calls return the changed picture.
                Doc doc=application.getDoc();
                doc.docAvatar=headUrl;
                application.saveDoc(doc);
                //更新我的页面
                ActivityJumpEvent event = new ActivityJumpEvent();
                event.cls = MinePage.class;
                EventBus.getDefault().post(event);
                //更新护士管理页面
                ConsultRefreshEvent nursePageEvent = new ConsultRefreshEvent();
                nursePageEvent.type = 3;
                nursePageEvent.setClsName("NurseHomePage","MDocHomePage");
                EventBus.getDefault().post(nursePageEvent);
                other = "保存成功";
                break;
            default:
                other = "保存失败";
                break;
        }
        // Always called, with the text chosen in the branch that ran.
        super.onBack(order, obj, content, other);
    }
}
