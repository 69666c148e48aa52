/*
 * Sets the default image and tags the view with the requested address. It then either decodes a
 * local path on the calling thread, or downloads an http(s) address on a two-thread pool and posts
 * the bitmap to the main thread. The tag is what lets a late download tell whether the view still
 * wants it.
 */
package modulebase.utile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain image loader: the default resource shows first; a local file is decoded at once, an
 * http(s) address is fetched off the main thread and set on it, if the view still wants it.
 */
public class ImageLoader {
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void loadImage(Context context, String url, int defaultRes, final ImageView iv) {
        if (iv == null) return;
        if (defaultRes != 0) iv.setImageResource(defaultRes);
        // Set before any early return, so an empty url also cancels a download still in flight for
        // this view.
        iv.setTag(url);
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            loadFile(context, url, iv);
            return;
        }
        final String address = url;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(address);
                // On failure the default image stays.
                if (bitmap == null) return;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was handed address B after A, A's download finishes with the
                        // tag equal to B and is dropped.
                        if (address.equals(iv.getTag())) iv.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public static void loadFile(Context context, String path, ImageView iv) {
        if (iv == null || TextUtils.isEmpty(path)) return;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) iv.setImageBitmap(bitmap);
    }

    private static Bitmap fetch(String address) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            // Connecting and reading each give up after 15 seconds, and any exception yields null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
