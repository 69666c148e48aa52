/*
 * Collects the certification photos and submits them. There are five slots, numbered by type:
 * three multi-photo lists (0 to 2) and two single ID-card images (3 and 4, kept at
 * imageLoadings[type-3]). Each photo starts uploading as soon as it is picked, through one shared
 * ImageUploadTask. The upload key carries the slot type, so the results in onBack 800 and 801 are
 * routed back to the right slot. The fields type and imageType record which slot opened the picker
 * or preview and whether it was to add or delete. getImage relies on both.
 */
package maccount.ui.activity.attestation;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.config.entity.ImageEntity;
import com.library.baseui.utile.number.IntParser;
import com.list.library.listener.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.manager.doc.AttDocManager;
import maccount.ui.adapter.imgs.ImageChooseAdapter;

import modulebase.net.task.upload.ImageUploadTask;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MBaserPhotoOptionActivity;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.view.images.ImagePath;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.LogUtil;
import modulebase.utile.other.PrefUtil;
import modulebase.utile.other.ToastUtil;

/**
 *医生认证
 */
public class AttDocActivity extends MBaserPhotoOptionActivity{
    //单图
    private ImageLoadingView[] imageLoadings=new ImageLoadingView[2];
    //多图
    private ImageChooseAdapter[] adapters=new ImageChooseAdapter[3];
    /**
     * Per-list tap targets that open the picker. They are handed back to their adapter after every
     * change to the list.
     */
    private View[] suspensionViews =new View[3];
    private Doc docUpdate;
    /**
     * Created on the first upload and then shared by all five slots, so isUploading and
     * cancelUploads see every pending upload.
     */
    private ImageUploadTask uploadingManager;
    private AttDocManager attDocManager;
    /**
     * type is the slot 0 to 4 of the pending picker or preview. imageType is 1 when the result
     * should add photos and 2 when it comes from a preview and may mean deletion.
     */
    private int type,imageType;
    /**
     * Separator placed between a file path and its slot type to form the upload key. It is split
     * again in onImageUpComplete.
     */
    private final String cutOff=",?=?,";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_att_doc);

        setBarBack();
        setBarColor();
        setBarTvText(1,"医生认证");
        initSeteleView();
        setTitle("上传照片");
        //医师资格证书
        RecyclerView docAptitudeRv =(RecyclerView)findViewById(R.id.doc_aptitude_rv);
        adapters[0] =getAdapter(docAptitudeRv,0);
        suspensionViews[0] =findViewById(R.id.doc_aptitude_il);
        suspensionViews[0].setOnClickListener(this);

        //医生执业证书
        RecyclerView docOperationRv =(RecyclerView)findViewById(R.id.doc_operation_rv);
        adapters[1] =getAdapter(docOperationRv,1);
        suspensionViews[1] =findViewById(R.id.doc_operation_il);
        suspensionViews[1].setOnClickListener(this);

        //专业技术资格证书
        RecyclerView docTechniqueRv =(RecyclerView)findViewById(R.id.doc_technique_rv);
        adapters[2] =getAdapter(docTechniqueRv,2);
        suspensionViews[2] =findViewById(R.id.doc_technique_il);
        suspensionViews[2].setOnClickListener(this);


        //身份证正面
        imageLoadings[0]=findViewById(R.id.doc_card_true_iv);
        imageLoadings[0].setOnClickListener(this);
        //身份证反面
        imageLoadings[1]=findViewById(R.id.doc_card_false_iv);
        imageLoadings[1].setOnClickListener(this);

        findViewById(R.id.doc_submit_tv).setOnClickListener(this);
        // setDatas reads docUpdate without a null check, so the starting intent must carry a Doc.
        docUpdate=(Doc)getObjectExtra("bean");
        setDatas();
    }
    /**
     * Each list gets a 3-column grid with room for 9 images. Its item listener is bound to the
     * slot index, so taps know which list they came from.
     */
    private ImageChooseAdapter getAdapter(RecyclerView view,int position){
        ImageChooseAdapter adapter=new ImageChooseAdapter(view,this,9);
        adapter.setOnItemClickListener(new ImageItemClickListener(position));
        view.setAdapter(adapter);
        GridLayoutManager manager=new GridLayoutManager(this,3);
        view.setLayoutManager(manager);
        view.setAdapter(adapter);
        return adapter;
    }
    //初次加载数据
    private void setDatas(){
        // Stored certificates are one comma-separated string. An empty value leaves the list
        // empty, but the tap target is still attached.
        String docCardTrue=docUpdate.credentialsPic;//资格证书
        if (!TextUtils.isEmpty(docCardTrue)) {
            String[] cards = docCardTrue.split(",");
            adapters[0].setImgsInit(cards);
        }
        adapters[0].setSuspensionView(suspensionViews[0]);

        String docPractice=docUpdate.docLicenceUrl;//执业证书
        if (!TextUtils.isEmpty(docPractice)) {
            String[] practices = docPractice.split(",");
            adapters[1].setImgsInit(practices);
        }
        adapters[1].setSuspensionView(suspensionViews[1]);

        String docQualificationCard=docUpdate.majorPic;//专业技术资格证书
        if (!TextUtils.isEmpty(docQualificationCard)) {
            String[] qualifications = docQualificationCard.split(",");
            adapters[2].setImgsInit(qualifications);
        }
        adapters[2].setSuspensionView(suspensionViews[2]);

        String imgCardTrue=docUpdate.docIdcardAUrl;//身份证正面
        setCardImageInit(R.mipmap.account_doc_card_true,imgCardTrue,imageLoadings[0]);

        String imgCardFalse=docUpdate.docIdcardBUrl;//身份证反面
        setCardImageInit(R.mipmap.account_doc_card_false,imgCardFalse,imageLoadings[1]);
    }
    /**
     * With no stored URL, only the placeholder is drawn and getImage stays unset, so a tap opens
     * the picker. A stored URL is put in both url and path, so submit treats it as already
     * uploaded and preview can show it.
     */
    private void setCardImageInit(int placeholder, String path, ImageLoadingView image){
        if (TextUtils.isEmpty(path)){
            image.getImageView().setImageResource(placeholder);
        }else{
            ImagePath item=new ImagePath();
            item.url=path;
            item.path=path;
            image.setImage(item);
            ImageLoader.loadImage(this,path, placeholder,image.getImageView());
        }
    }
    @Override
    public void onClick(int id) {
        if (id==R.id.doc_aptitude_il){
            setSelectImg(0);
        }else if(id==R.id.doc_operation_il){
            setSelectImg(1);
        }else if(id==R.id.doc_technique_il){
            setSelectImg(2);
        }else if (id==R.id.doc_card_true_iv){
            // An empty card opens the picker. A filled card opens the preview, where removing the
            // photo comes back through getImage with imageType 2.
            if (imageLoadings[0].getImage()==null){
                setSelectImg(3);
            }else{
                onPhotoPreview(3,0);
            }
        }else if (id==R.id.doc_card_false_iv){
            if (imageLoadings[1].getImage()==null){
                setSelectImg(4);
            }else{
                onPhotoPreview(4,0);
            }
        }else if (id==R.id.doc_submit_tv){
            setDocAtt();
        }
    }
    //医生账户认证
    private void setDocAtt(){
        //先判断单图模式
        for (int j = 0; j < imageLoadings.length; j++) {
            ImageLoadingView imageLoadingView= imageLoadings[j];
            if (imageLoadingView.isLoading()){
                ToastUtil.showToast(getImageLoadingName(j+3)+",正在上传...");
                return;
            }
            if (imageLoadingView.getImage()==null ||TextUtils.isEmpty(imageLoadingView.getImage().url)){
                ToastUtil.showToast("请上传"+getImageLoadingName(j+3));
                return;
            }
        }
        //最后判断多图模式
        final String[] path=new String[3];
        for (int i = 0; i < adapters.length; i++) {
            ImageChooseAdapter adapter=adapters[i];
            if (adapter.isUploading()){
                ToastUtil.showToast(getImageLoadingName(i)+",正在上传...");
                return;
            }
            path[i]=adapter.getUrls();

            if (TextUtils.isEmpty(path[i])){
                ToastUtil.showToast("请上传"+getImageLoadingName(i));
                return;
            }
        }
        if (attDocManager==null){
            attDocManager=new AttDocManager(this);
        }
        // The manager is reused across submits, but doc, credentials and ID-card URLs are set
        // again each time. The loading dialog shows before the request, and onBack dismisses it.
        attDocManager.setDoc(docUpdate);
        //专业证书认证赋值
        attDocManager.setCredentials(path);
        attDocManager.setIdCard(imageLoadings[0].getImage().url,imageLoadings[1].getImage().url);
        dialogShow();
        attDocManager.request();
    }
    @Override
    public void onPhotoTake() {
        imageSelectManager.openCamera();
    }
    /**
     * Marks the next picker result as an addition for this slot. showView opens the inherited
     * photo option view, which leads to onPhotoTake or onPhotoChoose.
     */
    private void setSelectImg(int type){
        imageType=1;
        this.type=type;
        showView();
    }

    @Override
    public void onPhotoChoose() {
        // The lists pass whatever count their adapter reports as the gallery limit. ID cards are
        // limited to one picture, so setImageAdd can take entry 0.
        if (type<3){
            int imageCount= adapters[type].getImageCount();
            imageSelectManager.openGallery(imageCount,null);
        }else{
            imageSelectManager.openGallery(1,null);
        }
    }
    /**
     * For a list, all of its paths are previewed, starting at the tapped index. For a card, a
     * one-item list is previewed, or an empty one if no image is set.
     */
    private void onPhotoPreview(int type,int index){
        imageType=2;
        this.type=type;
        if (this.type<3){
            ArrayList<String> imagePaths = adapters[type].getImagePaths();
            imageSelectManager.previewPhotos(imagePaths,index);
        }else{
            ImagePath imagePath= imageLoadings[this.type-3].getImage();
            ArrayList<String> imagePaths=new ArrayList<>();
            if (imagePath!=null){
                imagePaths.add(imagePath.path);
            }
            imageSelectManager.previewPhotos(imagePaths,0);
        }
    }

    /**
     * The result is dispatched on imageType, which was set by the last setSelectImg (1) or
     * onPhotoPreview (2).
     */
    @Override
    protected void getImage(List<ImageEntity> imagePaths) {
        //添加图片
        if (imageType==1){
            setImageAdd(imagePaths);
        }
        //删除图片
        if (imageType==2){
            setImageDelete(imagePaths);
        }
    }
    /**
     * The list adapters work out which photos were dropped. Paths that another list is still
     * uploading are kept off the cancel list, so that list's upload carries on.
     */
    private void setImageDelete(List<ImageEntity> imagePaths){
        switch (type){
            case 0: case 1: case 2:
                adapters[type].setDeleteImages(imagePaths);
                adapters[type].setSuspensionView(suspensionViews[type]);
                List<String> imagesDelete= adapters[type].getImagesDelete();
                //循环中会删除元素，所以倒序遍历
                for (int i = imagesDelete.size()-1; i >=0; i--) {
                    String path= imagesDelete.get(i);
                    //判断其它列表中是否使用
                    for (int j = 0; j < adapters.length; j++) {
                        if (j!=type && adapters[j].isUploading(path)){
                            imagesDelete.remove(path);
                            break;
                        }
                    }
                }
                onImageUploadStop(imagesDelete);
                break;
            case 3:
                // The preview returns the photos still kept. A non-empty result means the card
                // photo stayed, so nothing changes.
                if (imagePaths.size()>0){
                    return;
                }
                ImageLoadingView loadingView= imageLoadings[0];
                // getImage is non-null here because the preview for a card opens only when it
                // already has an image.
                String delImageCard1=loadingView.getImage().path;
                List<String> delete1=new ArrayList<>();
                delete1.add(delImageCard1);
                onImageUploadStop(delete1);
                loadingView.setImage(null);
                loadingView.stopLoading();
                // Clearing the image and restoring the placeholder lets the next tap open the
                // picker again.
                loadingView.getImageView().setImageResource(R.mipmap.account_doc_card_true);
                break;
            case 4:
                if (imagePaths.size()>0){
                    return;
                }
                loadingView= imageLoadings[1];
                String delImageCard2=loadingView.getImage().path;
                List<String> delete2=new ArrayList<>();
                delete2.add(delImageCard2);
                onImageUploadStop(delete2);
                loadingView.setImage(null);
                loadingView.stopLoading();
                loadingView.getImageView().setImageResource(R.mipmap.account_doc_card_false);
                break;
        }
    }
    //添加图片
    private void setImageAdd(List<ImageEntity> imagePaths){
        switch (type){
            case 0: case 1: case 2:
                // The adapter merges the new picks and reports which paths still need uploading.
                // Only those are sent.
                adapters[type].setImagesChoose(imagePaths);
                adapters[type].setSuspensionView(suspensionViews[type]);
                uploadImages(adapters[type].getImagesUpload(),type);
                break;
            case 3:
                uploadingImage(imagePaths.get(0),3);
                break;
            case 4:
                uploadingImage(imagePaths.get(0),4);
                break;
        }
    }

    protected void onImageUploading( int state,String path){

    }
    //state: 1开始上传 2失败 3正在上传
    protected void uploadImages(List<String> imagePaths,int type){
        // Each path gets one state report. An empty path or a missing file reports 2 and is
        // skipped. A path already uploading reports 3 and is skipped. Otherwise it reports 1 and
        // starts an upload.
        if (imagePaths==null||imagePaths.size()==0){
            return;
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            String imagePath=imagePaths.get(i);
            if (TextUtils.isEmpty(imagePath)){
                onImageUploading(2,imagePath);
                continue;
            }
            boolean isUploading= uploadingManager !=null&& uploadingManager.isUploading(imagePath);
            if (isUploading){
                onImageUploading(3,imagePath);
                continue;
            }
            File file=new File(imagePath);
            if (!file.exists()){
                onImageUploading(2,imagePath);
                continue;
            }
            onImageUploading(1,imagePath);
            //开始上传
            onUploadingImage(file,type);
        }
    }
    //上传单个图片
    private void uploadingImage(ImageEntity imageEntity,int type ){
        String imagePathSource=imageEntity.imagePathSource;
        File file=new File(imagePathSource);
        if (!file.exists()){
            return;
        }
        ImageLoadingView loadingView= imageLoadings[type-3];
        ImagePath imagePath=loadingView.getImage();
        if (imagePath!=null&&imagePathSource.equals(imagePath.path)){
            return;
        }
        // The new ImagePath has a path but no url until the upload completes, so submit refuses it
        // while it is still pending.
        ImagePath item=new ImagePath();
        item.path=imageEntity.imagePathSource;
        loadingView.setImage(item);
        ImageLoader.loadFile(this,file.getAbsolutePath(),loadingView.getImageView());
        loadingView.startLoading();
        //开始上传
        onUploadingImage(file,type);
    }
    /**
     * The key is path plus separator plus type. For example, type 3 and file /x/a.jpg give
     * "/x/a.jpg,?=?,3". setFile runs before every upload because the task is shared.
     */
    private void onUploadingImage(File file,int type){
        if (uploadingManager ==null){
            uploadingManager =new ImageUploadTask(this);
            uploadingManager.setSysModule();
        }
        uploadingManager.setFile(file);
        uploadingManager.upload(file.getPath()+cutOff+type);
    }
    protected void onImageUploadStop(List<String> imagePaths){
        if (uploadingManager ==null){
            return;
        }
        if (imagePaths!=null&&imagePaths.size()>0){
            uploadingManager.cancelUploads(imagePaths);
        }
    }


    private void onImageUpComplete(AttaRes data,String imagePathKey){
        LogUtil.log("===>other:"+imagePathKey);
        // split reads the separator as a regular expression, which matches a single comma. So
        // "/x/a.jpg,?=?,3" splits into "/x/a.jpg", "?=?" and "3", and the type sits at index 2.
        String[] other =imagePathKey.split(cutOff);
        int type= IntParser.parseInt(other[2]);
        //多图模式
        if (type<=2){
            // data is null when the upload failed (action 801), and the adapter gets that too.
            adapters[type].setUploadImg(other[0], data);
            // A list that took the same photo while it was uploading waits on this upload too.
            for (int i = 0; i < adapters.length; i++) {
                if (i != type && adapters[i].isUploading(other[0])) adapters[i].setUploadImg(other[0], data);
            }
        }
        //上传单图片
        else{
            ImageLoadingView loadingView= imageLoadings[type-3];
            ImagePath imagePath=loadingView.getImage();
            // The URL is applied only if the card still shows the uploaded path. A result for a
            // photo that was since replaced or removed is ignored, but the spinner stops either
            // way.
            if ((data!=null)&&(imagePath!=null)&&(other[0].equals(imagePath.path))){
                imagePath.setUrl(data.id,data.getUrl());
            }
            loadingView.stopLoading();
        }
    }
    @Override
    public void onBack(int action, Object data, String content, String msg) {
        // For 800 and 801, msg arrives as the upload key. It is replaced before the base class
        // receives it, so the key is never shown.
        switch (action) {
            //上传单张图片完成
            case 800:
                onImageUpComplete((AttaRes) data, msg);
                msg = "";
                LogUtil.log("上传照片", "" + data);
                break;
            //上传单张图片失败
            case 801:
                onImageUpComplete(null, msg);
                msg = "上传照片失败";
                break;
            //认证提交完成
            case 901:
                Doc doc=application.getDoc();
                // The stored doc is marked as waiting for certification and takes the submitted
                // text fields. It is then saved, its id is written to preferences, and the user
                // returns to the account data screen.
                doc.docStatus="WAITCERT";
                doc.docName=docUpdate.docName;
                doc.docIdcard=docUpdate.docIdcard;
                doc.firstPracticeSite=docUpdate.firstPracticeSite;
                doc.firstPracticeDept=docUpdate.firstPracticeDept;
                application.saveDoc(doc);
                PrefUtil.put(PrefUtil.KEY_DOC_ID,doc.id);
                ActivityJumper.backToActivity(application.findActivityClass("AccountDataActivity"));
                finish();
                msg="上传认证完成";
                break;
        }
        // This runs for every action, including upload callbacks, so any open loading dialog
        // closes.
        dialogDismiss();
        super.onBack(action, data, content, msg);
    }

    /**
     * Maps a slot type 0 to 4 to its display name for toasts. Any other value gives an empty
     * string.
     */
    private String getImageLoadingName(int type){
        String text="";
        switch (type){
            case 0:
                text="医师资格证书";
                break;
            case 1:
                text="医师执业证书";
                break;
            case 2:
                text="专业技术资格证书";
                break;
            case 3:
                text="身份证正面";
                break;
            case 4:
                text="身份证正反面";
                break;
        }
        return text;
    }

    /**
     * Holds the list slot index. Inside onItemClickListener, this.position is the slot and the
     * parameter position is the tapped item.
     */
    class ImageItemClickListener implements OnItemClickListener {
        int position;
        private ImageItemClickListener(int position){
            this.position=position;
        }
        @Override
        public void onItemClickListener(View view, int position) {
            ImageEntity imageEntity= adapters[this.position].getItem(position);
            // An item with no source path is treated as the add cell and opens the picker. A real
            // photo opens the preview at its index.
            if (TextUtils.isEmpty(imageEntity.imagePathSource)){
                setSelectImg(this.position);
            }else{
                onPhotoPreview(this.position,position);
            }
        }
    }
}
