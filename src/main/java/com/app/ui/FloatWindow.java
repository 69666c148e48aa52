/*
 * Shows a draggable 70dp overlay button above other apps; tapping it opens an online
 * customer-service web page. getInstance hands out one shared object. create builds the window
 * parameters, inflates the view and wires touch and click handling once. show and hide then add or
 * remove that view through the WindowManager. show does nothing until create has run, because
 * floatView is null before that, and the attached flag keeps addView and removeView paired so the
 * view is never added twice or removed while detached.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tynet.huiliao.doc.R;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.utile.other.ActivityJumper;

public class FloatWindow {
    private WindowManager.LayoutParams params = null;
    private static FloatWindow instance;
    private WindowManager windowManager = null;
    private View floatView = null;
    /**
     * True between a successful show and the next hide.
     */
    private boolean attached = false;

    /**
     * 获取单例
     */
    public static FloatWindow getInstance() {
        // Created on the first call; later calls return the same object, so the window set up by
        // create is shared by all callers.
        if (instance == null)
            instance = new FloatWindow();
        return instance;
    }


    /**
     * 初始化悬浮窗
     * @param context
     */
    public void create(Context context) {
        // params is null only before the first call, so this setup runs once; later calls keep the
        // first context's window manager and the doc read at that time.
        if (params == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Log.i("test", "mWindowManager--->" + windowManager);

            /**
             * 状态栏-方法1
             */
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = -1;
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            Log.e("FloatWindow", "状态栏-方法1:" + statusBarHeight);
            // The window type starts as TYPE_TOAST and is replaced below by SDK level.
            // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets
            // touches outside the 70dp square pass through.
            params = new WindowManager.LayoutParams(dpToPx(context, 70), dpToPx(context, 70), WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            //设置窗口初始停靠位置.
            params.gravity = Gravity.LEFT;

            // 根据系统版本选择悬浮窗类型
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and up use TYPE_APPLICATION_OVERLAY and API 25 gets TYPE_PHONE; API 24
                // and below keep TYPE_TOAST from the constructor.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }

            floatView = LayoutInflater.from(context).inflate(R.layout.audio_float_window, null);

            // Moves the window with the finger and turns a short press into a click. Returning
            // true consumes every event, so the click listener below runs only through
            // performClick.
            floatView.setOnTouchListener(new View.OnTouchListener() {
                private int x;
                private int y;
                private int downX,downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {

                            // x/y track the last pointer position for incremental moves, while
                            // downX/downY stay at the press point for the tap test on release. Raw
                            // screen coordinates are used because the view itself moves.
                            x = (int) event.getRawX();
                            y = (int) event.getRawY();
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            int nowX = (int) event.getRawX();
                            int nowY = (int) event.getRawY();
                            // Only the change since the previous event is added to params. For
                            // example, a pointer at 100 and then 112 shifts the window 12 px
                            // right, so the window keeps its offset from the finger.
                            int movedX = nowX - x;
                            int movedY = nowY - y;
                            x = nowX;
                            y = nowY;
                            params.x = params.x + movedX;
                            params.y = params.y + movedY;
                            windowManager.updateViewLayout(floatView, params);
                            break;
                        }
                        case MotionEvent.ACTION_UP:{
                            int upX = (int) event.getRawX();
                            int upY = (int) event.getRawY();
                            int dx = upX - downX;
                            int dy = upY - downY;
                            // A release within 2 px of the press point on both axes counts as a
                            // tap. Down at (200,300) and up at (202,299) clicks; up at (203,300)
                            // does not.
                            if (Math.abs(dx)<3&&Math.abs(dy)<3){
                                //点击
                                v.performClick();
                            }
                            break;
                        }
                    }
                    return true;
                }
            });


            // Read once and captured by the listener, so the id and name in the URL are the ones
            // current when create ran.
            Doc doc = BaseApplication.instance.getDoc();
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 打开在线客服网页
                     */
                    String urlH5 = "https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=http://client.example&urlTitle=android&language=ZHCN&clientId="
                            + doc.id
                            + "&otherParams={\"agent\":\"8000\",\"peerId\":\"YOUR_PEER_ID\",\"nickName\":\""
                            + doc.docName
                            + "\"}";
                    // The built URL and the page title reach MBaseWebFlyActivity inside an
                    // MBaseWeb object.
                    MBaseWeb mBaseWeb = new MBaseWeb();
                    mBaseWeb.url = urlH5;
                    mBaseWeb.title = "在线客服";
                    mBaseWeb.type = 1;
                    ActivityJumper.startActivity(MBaseWebFlyActivity.class, mBaseWeb);
                }
            });
        }
    }

    public void show() {
        if (!attached) {
            if (floatView != null) {
                // Adds the view with the params built in create; later drags update this same
                // params object.
                windowManager.addView(floatView, params);
                attached = true;
            }
        }
    }

    public void hide() {
        if (attached) {
            if (floatView != null) {
                windowManager.removeView(floatView);
                attached = false;
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: 70dp at density 3.0 gives 210.5, truncated to
     * 210, and at 1.5 gives 105.5, truncated to 105.
     */
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }

}
