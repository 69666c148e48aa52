/*
 * Dialog-style activity that shows a PDF from the URL in extra arg0, with arg1 as its message. If
 * a file named after the URL already exists in the save folder, it is opened at once. Otherwise
 * FileDownloadTask fetches it and reports through onBackProgress, which updates the bar and opens
 * the viewer on completion. Each path to the viewer finishes this activity, and pressing back
 * cancels the download before closing.
 */
package modulebase.ui.activity.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import modulebase.R;
import modulebase.net.task.download.FileDownloadTask;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.pdf.PDFPreViewActivity;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.FileNameUtil;
import modulebase.utile.other.ImageSaver;
import modulebase.utile.other.LogUtil;
import modulebase.utile.other.ToastUtil;

public class DownloadFileActivity extends MBaseNormalBar {
    private TextView downloadTitleTv, downloadMsgTv, downloadProgressTv, downloadOtherTv;
    private ProgressBar downloadPb, downloadLoadingPb;
    private FileDownloadTask downloadTask;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_file);
        setFinishOnTouchOutside(false);//设置点击屏幕之外，dialog不消失
        downloadTitleTv = findViewById(R.id.download_title_tv);
        downloadMsgTv = findViewById(R.id.download_msg_tv);
        downloadPb = findViewById(R.id.download_pb);
        downloadOtherTv = findViewById(R.id.download_other_tv);
        downloadLoadingPb = findViewById(R.id.download_loading_pb);
        downloadProgressTv = findViewById(R.id.download_progress_tv);

        url = getStringExtra("arg0");
        // Without a URL there is nothing to fetch, so the activity closes immediately.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("未找到处方笺");
            finish();
            return;
        }
        String msg = getStringExtra("arg1");
        downloadTitleTv.setText("下载文件");
        downloadMsgTv.setText(msg);
        downloadProgressTv.setText("0/100");
        downloadPb.setMax(100);
        downloadPb.setProgress(1);

        downloadTask = new FileDownloadTask(this);
        // The file name is derived from the URL with .pdf appended, so an earlier download whose
        // URL gives the same name is reused instead of fetched again.
        String name = FileNameUtil.getNameFromUrl(url) + ".pdf";
        String savePath = ImageSaver.getSavePath(name);
        if (new File(savePath).exists()) {  //已存在
            nativeOpenPDF(savePath);
        } else {
            downloadTask.setUrlAndSavePath(url, savePath);
            downloadTask.start();
        }
    }

    @Override
    public void onBack(int type, Object data, String msg, String other) {
        // msg and other are dropped, and the parent receives empty strings instead.
        super.onBack(type, data, "", "");
    }

    @Override
    public void onBackProgress(int type, String msg, String path, long current, long total) {
        double curr = current, max = total;
        // The values are converted to double so the ratio is not truncated by integer division:
        // current 50 of total 200 gives 0.25 * 100 = 25.
        int progress = (int) (curr / max * 100);
        downloadPb.setProgress(progress);
        downloadProgressTv.setText(progress + "/100");
        // The loading spinner is hidden as soon as any progress callback arrives.
        downloadLoadingPb.setVisibility(View.INVISIBLE);

        switch (type) {
            case 1:
                downloadOtherTv.setText("下载开始");
                break;
            case 2:
                downloadOtherTv.setText("下载中");
                break;
            case 3:
                downloadOtherTv.setText("下载完成");
                // On completion the viewer opens the path reported by the task, and nativeOpenPDF
                // then finishes this activity.
                nativeOpenPDF(path);
                break;
            case 4:
                ToastUtil.showToast("下载出错");
                downloadOtherTv.setText("下载出错");
                // A failed download closes the dialog without opening anything.
                finish();
                break;
        }
    }

    /**
     * Hands the file as a file Uri to an external app that handles application/pdf. Because it
     * starts from the application context rather than an Activity, the NEW_TASK flag is needed.
     */
    private void onPreview(String filePath) {
        Intent pdf = new Intent(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filePath);
        pdf.setDataAndType(Uri.fromFile(file), "application/pdf");
        BaseApplication.appContext.startActivity(pdf);
        finish();
    }

    public void nativeOpenPDF(String savePath) {
        // The saved path is passed as the only argument to the in-app PDFPreViewActivity.
        ActivityJumper.startActivity(PDFPreViewActivity.class, new String[]{savePath});
        finish();
    }

    public void startFile(String path) {
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        LogUtil.log("DownloadFileActivity", path);
        // The extension is the text after the last dot, lowercased, so "/x/Report.PDF" gives
        // "pdf"; a path with no dot yields the whole path.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        boolean isAndroid7OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        StrictMode.VmPolicy vmPolicy = null;
        try {
            // Android 7.0+ 临时放宽 VmPolicy，以便用 file:// Uri 打开文件
            if (isAndroid7OrLater) {
                vmPolicy = StrictMode.getVmPolicy();
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeType = mimeTypeMap.getMimeTypeFromExtension(ext);
            // An unknown extension leaves mimeType null, so the intent carries an empty type.
            String type = TextUtils.isEmpty(mimeType) ? "" : mimeType;
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), type);
            BaseApplication.appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("无法打开后缀名为." + ext + "的文件!");
        } finally {
            // The saved policy is restored whether or not the launch succeeded; vmPolicy was
            // assigned only when this same condition held.
            if (isAndroid7OrLater) {
                StrictMode.setVmPolicy(vmPolicy);
            }
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        if (null != downloadTask) {
            // The download task is cancelled before the activity closes.
            downloadTask.cancel();
        }
        super.onBackPressed();
    }
}
