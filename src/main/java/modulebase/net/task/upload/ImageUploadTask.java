/*
 * Uploads an image or audio file as a multipart form with signed request fields. A module setter
 * fills uploadRequest's module and file type. upload copies those two into a new request, and
 * doRequest starts an ImageCompressThread keyed by the file path. That thread keeps audio as is or
 * compresses and saves an image to a new file, then posts doUpload to the thread that created its
 * Handler. doUpload builds the form parts and sign header, submits the call and removes the path
 * from uploadingThreads. cancelUploads and isUploading use that map and TaskPool futures looked up
 * by path or tag.
 */
package modulebase.net.task.upload;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.library.net.listener.RequestListener;
import com.network.base.net.pool.TaskPool;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import modulebase.net.task.BaseNetTask;
import modulebase.net.base.RetrofitCallback;
import modulebase.net.req.loading.UploadingBeanReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;
import modulebase.utile.image.BitmapUtil;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.FileNameUtil;
import modulebase.utile.other.ImageSaver;
import modulebase.utile.other.LogUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 图片和语音上传
 */
public class ImageUploadTask extends BaseNetTask {


    private File file;

    public ImageUploadTask(RequestListener callback) {
        super(callback);
    }


    /**
     * 每次上传都使用新的请求对象，只复制模块和文件类型
     */
    @Override
    public void upload(String newKey) {
        UploadingBeanReq request = new UploadingBeanReq();
        request.module = uploadRequest.module;
        request.fileType = uploadRequest.fileType;
        setRequest(request);
        super.upload(newKey);
    }

    /**
     * 要上传的文件
     *
     * @param file
     */
    public void setFile(File file) {
        this.file = file;
    }


    /**
     * Template filled by the module setters. It is never sent itself; only its module and fileType
     * are copied into each upload's request.
     */
    UploadingBeanReq uploadRequest;

    @Override
    protected void initRequest() {
        // Unlike the other tasks, setRequest isn't called here; upload calls it with a new copy
        // each time.
        uploadRequest = new UploadingBeanReq();
    }


    /**
     * Like the other module setters, this assumes initRequest has already created uploadRequest.
     */
    public void setDocModule() {
        uploadRequest.module = "DOC";
        uploadRequest.fileType = "IMAGE";
    }

    public void setPatModule() {
        uploadRequest.module = "PAT";
        uploadRequest.fileType = "IMAGE";
    }

    public void setSysModule() {
        uploadRequest.module = "SYS";
        uploadRequest.fileType = "IMAGE";
    }

    public void setMedicalModule() {
        uploadRequest.module = "MEDICAL";
        uploadRequest.fileType = "IMAGE";
    }

    /**
     * 问诊-上传图片
     */
    public void setConsultImageModule() {

        uploadRequest.module = "CONSULT_INFO";
        uploadRequest.fileType = "IMAGE";
    }

    /**
     * 问诊-上传语音
     */
    public void setConsultAudioModule() {
        uploadRequest.module = "CONSULT_INFO";
        uploadRequest.fileType = "AUDIO";
    }

    /**
     * 知识库-上传图片
     */
    public void setArticleImageModule() {
        uploadRequest.module = "DOCARTICLE";
        uploadRequest.fileType = "IMAGE";
    }

    /**
     * 知识库-上传语音
     */
    public void setArticleAudioModule() {
        uploadRequest.module = "DOCARTICLE";
        uploadRequest.fileType = "AUDIO";
    }

    /**
     * 圈子模块-语音
     */
    public void setSnsAudioModule() {
        uploadRequest.module = "SNS";
        uploadRequest.fileType = "AUDIO";
        // Only this setter turns H5 mode on, and no setter here turns it off again.
        setH5Mode(true);

    }

    @Override
    protected void doRequest(Retrofit retrofit, String tag) {
        ImageCompressThread thread = new ImageCompressThread(file.getPath(), retrofit, tag, uploadRequest.fileType);
        String filePath = file.getPath();
        // The file path is the map key, so a second upload of the same file before the first
        // reaches doUpload replaces the first entry.
        uploadingThreads.put(filePath, thread);
        thread.start();

    }


    class ImageCompressThread extends Thread {
        private String filePath;
        private Retrofit retrofit;
        private String tag;

        private String fileType;
        private Handler handler;

        ImageCompressThread(String filePath, Retrofit retrofit, String tag, String fileType) {
            this.filePath = filePath;
            this.retrofit = retrofit;
            this.tag = tag;
            this.fileType = fileType;
            // new Handler() binds to the looper of the thread running doRequest, which must have
            // one. Both upload paths are posted back there.
            this.handler = new Handler();
        }


        @Override
        public void run() {
            final UploadingBeanReq req = (UploadingBeanReq) ImageUploadTask.this.baseReq;
            // Audio skips compression, so the original file is sent unchanged.
            if ("AUDIO".equals(fileType)) {
                final File file = new File(filePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //回到创建Handler的线程上传
                        doUpload(filePath, file, req, retrofit, tag);
                    }
                });
                return;
            }


            Bitmap bitMap = BitmapUtil.compressBitmap(filePath);

            if (bitMap == null) {
                // The failure is reported as 801 under the tag if there is one, else under the
                // path, the same key doUpload later gives to setOther.
                String key = TextUtils.isEmpty(tag) ? filePath : tag;
                LogUtil.log("图片压缩失败=》_" + filePath);
                ImageUploadTask.super.onBack(801, null, "", key, true);
                return;
            }
            // The compressed bitmap is saved under a millisecond-timestamp name, so the upload
            // sends a new file and leaves the original untouched.
            String imageFilePath = ImageSaver.saveBitmap(bitMap, String.valueOf(new Date().getTime()), false);

            final File file = new File(imageFilePath);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    //回到创建Handler的线程上传
                    doUpload(filePath, file, req, retrofit, tag);
                }
            });


        }
    }


    ///////////////////////////////////////文件上传

    private HashMap<String, Thread> uploadingThreads = new HashMap<>();

    private void doUpload(String filePath, File file, UploadingBeanReq request, Retrofit retrofit, String other) {
        //上传线程已被移除时不再上传
        Thread thread = uploadingThreads.get(filePath);
        // A missing entry means cancelUploads removed it during compression. The send is skipped
        // and 801 is reported under the path.
        if (thread == null) {
            super.onBack(801, null, "", filePath, false);
            return;
        }

        String fileName = file.getName();
        // Example: an image file named "abc" is sent as "abc.png", and "photo.jpg" keeps its name.
        // Audio names are never changed.
        if ("IMAGE".equals(request.fileType) && !fileName.endsWith(".png") && !fileName.endsWith(".jpg")) {
            fileName = fileName + ".png";
        }

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName,
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // A new random value for each upload goes into both the random form part and the
        // signature.
        request.random = createRandom();

        //上传前设置版本号
        String version = AppInfo.getInstance().getVersionCode();
        request.setVersion(version);

        // With no media type, each field goes as a bare text part.
        RequestBody service = RequestBody.create(null, request.service);
        RequestBody requestVersion = RequestBody.create(null, request.version);
        RequestBody module = RequestBody.create(null, request.module);
        RequestBody fileType = RequestBody.create(null, request.fileType);
        RequestBody fileNameBody = RequestBody.create(null, fileName);
        RequestBody spid = RequestBody.create(null, request.spid);
        RequestBody oper = RequestBody.create(null, request.oper);
        RequestBody channel = RequestBody.create(null, request.channel);
        RequestBody random = RequestBody.create(null, request.random);

        //签名：encode(encode(密钥)+spid+random)
        HashMap<String, String> headerSign = new HashMap<>();
        String dest = FileNameUtil.encode("YOUR_SIGN_SALT") + request.spid + request.random;
        dest = FileNameUtil.encode(dest);
        // The same sign value goes out both as the "sign" header and as the "sign" form part.
        headerSign.put("sign", dest);

        RequestBody sign = RequestBody.create(null, dest);


        Call<MBaseResultObject<AttaRes>> call = retrofit.create(UploadApi.class).uploadFile(headerSign,
                service, requestVersion, module, fileType, fileNameBody, spid, oper, channel, random, sign, body);
        RetrofitCallback<MBaseResultObject<AttaRes>> callback = new RetrofitCallback<MBaseResultObject<AttaRes>>
                (this, call) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<AttaRes>> response) {

                return response.body().obj;
            }

            @Override
            public int failCode(int serviceId, String code) {
                return super.failCode(801, code);
            }

            @Override
            public int successCode(int serviceId) {
                return super.successCode(800);
            }
        };

        // Uses the same tag-or-path choice as the compression failure, so success and failure of
        // one file carry the same key.
        String key = TextUtils.isEmpty(other) ? filePath : other;
        LogUtil.log("图片上传提交 other=》" + key);

        callback.setOther(key);
        uploadCount++;
        LogUtil.log("图片上传提交=》" + uploadCount + "_" + filePath);
        // The call starts under the file path. cancelUploads and isUploading look up TaskPool
        // futures by path and tag strings.
        callback.start(filePath);

        // Once submitted, the path leaves the map. After that only the TaskPool future can cancel
        // the upload.
        uploadingThreads.remove(filePath);
    }

    /**
     * Counts submissions for the log only. It is never decremented or reset.
     */
    private int uploadCount = 0;

    /**
     * 取消上传
     *
     * @param uris
     */
    public void cancelUploads(List<String> uris) {
        if (uris == null || uris.size() == 0) {
            return;
        }

        for (int i = 0; i < uris.size(); i++) {
            String uri = uris.get(i);
            Thread thread = uploadingThreads.get(uri);
            if (thread != null) {
                thread.interrupt();
                // Removing the entry makes a pending doUpload for this path skip the send and
                // report 801.
                uploadingThreads.remove(uri);
            }
            Future future = TaskPool.getInstance().getFuture(uri);
            // Also cancels an upload already submitted under this path. Paths with neither a
            // thread nor a future are skipped.
            if (future != null)
                future.cancel(true);
        }

    }

    /**
     * 返回为FALSE时，可以继续上传
     *
     * @param netTag
     * @return
     */
    public boolean isUploading(String netTag) {
        if (TextUtils.isEmpty(netTag)) {
            return false;
        }
        // true only while a future under this tag exists and is not done. An empty tag, no future
        // or a finished one all allow a new upload.
        Future future = TaskPool.getInstance().getFuture(netTag);
        if (future == null) {
            return false;
        }
        if (future.isDone()) {
            return false;
        } else {
            return true;
        }
    }

}
