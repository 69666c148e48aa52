/*
 * Shows a full-screen, portrait, translucent screen holding a PreviewView from the
 * activity_video_action_5 layout. Pressing back stops and then releases the shared VideoManager
 * instance before the activity closes.
 */
package mvideo.ui.activity.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import modulebase.ui.manager.VideoManager;
import modulebase.ui.view.video.PreviewView;

import mvideo.R;

public class MRoomVideo5Activity extends Activity {

    private PreviewView previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set up before setContentView because Android requires requestWindowFeature
        // to be called before any content is added, or it throws.
        setupWindow();
        // 设置当前activity的layout布局
        setContentView(R.layout.activity_video_action_5);
        previewView = (PreviewView) findViewById(R.id.pv);
    }

    private void setupWindow() {
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置该Activity的像素格式为半透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Stop comes before release on the same singleton, and both run before super.onBackPressed
        // so playback is shut down before the activity finishes.
        VideoManager.getInstance().stop();
        VideoManager.getInstance().release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
