/*
 * Runs one Retrofit download call on a new thread. It writes the body to savePath plus ".part" and
 * renames that file to savePath once every byte is written, so the final name appears only when
 * the file is complete. setDownloadInfo must come before prepare and startDownload, since both
 * read savePath. Progress reaches the task's onBackProgress on the worker thread.
 */
package modulebase.net.base;

import com.network.base.task.BaseTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Streams a download to a file on a worker thread and reports it through the task's
 * onBackProgress: 1 started, 2 running, 3 done (with the path), 4 failed.
 */
public class DownloadController {
    private final BaseTask task;
    private final Call<ResponseBody> call;
    private String url;
    private String savePath;

    /**
     * A Retrofit Call runs only once, so each controller serves one download.
     */
    public DownloadController(BaseTask task, Call<ResponseBody> call) {
        this.task = task;
        this.call = call;
    }

    public void setDownloadInfo(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * Makes the folder the file goes to.
     */
    public void prepare() {
        File parent = new File(savePath).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    public void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    /**
     * A cancelled call throws from execute or read, so download reports type 4 and deletes the
     * part file.
     */
    public void cancel() {
        call.cancel();
    }

    private void download() {
        File file = new File(savePath);
        File part = new File(savePath + ".part");
        try {
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException(url + ": HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length, so total can be -1 in the start
            // and running reports.
            long total = response.body().contentLength();
            task.onBackProgress(1, "", savePath, 0, total);
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    task.onBackProgress(2, "", savePath, current, total);
                }
            }
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot save " + savePath);
            }
            // Done passes the bytes read as both current and total, so the listener gets a real
            // size even when the length was unknown.
            task.onBackProgress(3, "", savePath, current, current);
        } catch (Exception e) {
            part.delete();
            task.onBackProgress(4, e.toString(), savePath, 0, 0);
        }
    }
}
