/*
 * Shared base for activities. It initialises ActivityJumper with the application before the
 * platform onCreate runs, lazily creates a main-thread handler whose messages go to the
 * overridable handleMessage, and clears that handler's queue on destroy. Subclasses override
 * handleMessage and onTextChanged, which do nothing by default, and attach TextChangeWatcher to an
 * input to receive its changes.
 */
package com.library.baseui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import modulebase.ui.tool.KeyboardUtil;
import modulebase.utile.other.ActivityJumper;

/**
 * Base of every screen: a main-thread handler that calls {@link #handleMessage(Message)}, the
 * text-change hook that {@link TextChangeWatcher} calls, and the keyboard helper.
 */
public class BaseCompatActivity extends AppCompatActivity {
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityJumper.init(getApplication());
        super.onCreate(savedInstanceState);
    }

    public Handler getHandler() {
        // Created on first use, so an activity that never posts has no handler. It runs on the
        // main looper whichever thread calls this.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    BaseCompatActivity.this.handleMessage(msg);
                }
            };
        }
        return handler;
    }

    protected void handleMessage(Message msg) {
    }

    protected void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    protected void showKeyBoard(View view) {
        KeyboardUtil.showKeyboard(view);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so none of them reaches the
        // activity after it is destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Hands every change of the watched text to the activity's text hooks. */
    public class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Only this callback is forwarded; the before and after callbacks do nothing.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            BaseCompatActivity.this.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
