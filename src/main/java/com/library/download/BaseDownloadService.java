/*
 * Downloads a URL into dirPath/fileName on a new thread, streaming the body to disk, then opens
 * the file on the main thread. Any IOException, a non-200 status included, deletes the partial
 * file, shows a toast with the title and stops. Otherwise open shares the file through the app's
 * FileProvider and starts an ACTION_VIEW activity for the given MIME type.
 */
package com.library.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import modulebase.utile.other.ToastUtil;

/**
 * A bound service that downloads a file into a folder on a worker thread and then opens it by its
 * MIME type (an APK opens the installer). A failed download leaves no file and says so.
 */
public abstract class BaseDownloadService extends Service {

    protected void download(final String url, final String fileName, final String dirPath, final String title, final String mimeType) {
        // Network I/O has to run off the main thread, where Android forbids it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dirPath, fileName);
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // Error statuses go through the same cleanup as I/O errors.
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // Both streams close even when copying fails, before the catch deletes the
                    // file.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    ToastUtil.showToast(title + "下载失败");
                    return;
                }
                // Posted so that open runs on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        open(file, mimeType);
                    }
                });
            }
        }).start();
    }

    private void open(File file, String mimeType) {
        // The authority must match a provider declared as the package name plus ".fileprovider",
        // and the file must lie in a path that provider shares, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType);
        // NEW_TASK is set because a Service is not an Activity; the read grant lets the receiving
        // app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
