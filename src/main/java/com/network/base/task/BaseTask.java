package com.network.base.task;

import android.os.Handler;
import android.os.Looper;

import com.library.net.listener.RequestListener;

/**
 * Parent of every task: holds the listener and hands results to it on the main thread.
 */
public class BaseTask {

    /**
     * A listener that also hears a download's progress: type 1 start, 2 running, 3 done, 4 error.
     */
    public interface ProgressListener extends RequestListener {
        void onBackProgress(int type, String msg, String path, long current, long total);
    }

    protected RequestListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseTask(RequestListener listener) {
        this.listener = listener;
    }

    public void onBack(int what, Object obj, String msg, String key) {
        onBack(what, obj, msg, key, true);
    }

    /**
     * @param post true from a worker thread: the answer is posted to the main thread
     */
    public void onBack(final int what, final Object obj, final String msg, final String key, boolean post) {
        if (listener == null) {
            return;
        }
        Runnable back = new Runnable() {
            @Override
            public void run() {
                listener.onBack(what, obj, msg, key);
            }
        };
        if (post) {
            handler.post(back);
        } else {
            back.run();
        }
    }

    public void onBackProgress(final int type, final String msg, final String path, final long current, final long total) {
        if (!(listener instanceof ProgressListener)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((ProgressListener) listener).onBackProgress(type, msg, path, current, total);
            }
        });
    }
}
