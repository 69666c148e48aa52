/*
 * Toasts are built on the main looper, so callers on any thread can use showToast.
 */
package modulebase.utile.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import modulebase.ui.activity.BaseApplication;

/** Shows a short toast from any thread; an empty message shows nothing. */
public class ToastUtil {

    public static void showToast(final String msg) {
        final Context context = BaseApplication.appContext;
        if (TextUtils.isEmpty(msg) || context == null) return;
        // Posting to the main looper is needed because a Toast must be created on a thread with a
        // Looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
