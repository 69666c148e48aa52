/*
 * Downloads a file from a URL to a local path. Callers set both with setUrlAndSavePath. start then
 * builds a new Retrofit client from NetEnv, creates the download call and hands it to a
 * DownloadController, which is prepared and started. cancel forwards to that controller and does
 * nothing until start has run.
 */
package modulebase.net.task.download;

import com.library.net.listener.RequestListener;
import com.network.base.net.RetrofitBuilder;
import com.network.base.task.BaseTask;

import modulebase.net.base.DownloadController;
import modulebase.net.common.NetEnv;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 文件下载任务
 */
public class FileDownloadTask extends BaseTask {


    public FileDownloadTask(RequestListener callback) {
        super(callback);
    }

    /**
     * 文件地址
     */
    private String url;
    /**
     * 保存的本地文件
     */
    private String savePath;

    public void setUrlAndSavePath(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    private DownloadController downloader;

    public void cancel() {
        if (downloader == null)
            return;
        downloader.cancel();
    }

    public void start() {
        NetEnv env = new NetEnv();
        RetrofitBuilder builder = new RetrofitBuilder();
        Call<ResponseBody> call = builder.build(env).create(FileDownloadApi.class).downloadFile(url);
        // Each start replaces the controller, so cancel reaches only the latest download.
        downloader = new DownloadController(this, call);
        downloader.setDownloadInfo(url, savePath);
        downloader.prepare();
        downloader.startDownload();
    }

}
