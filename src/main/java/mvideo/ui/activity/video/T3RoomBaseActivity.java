package mvideo.ui.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import modulebase.ui.manager.VideoManager;
import modulebase.ui.view.video.PreviewView;

import mvideo.R;

/**
 * A video room: its subclass sets the layout in initRoomUI, whose view "videos" shows the camera
 * preview; back stops and releases the camera.
 */
public class T3RoomBaseActivity extends Activity {
    protected PreviewView videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initRoomUI();
    }

    protected void initRoomUI() {
        videos = (PreviewView) findViewById(R.id.videos);
    }

    @Override
    public void onBackPressed() {
        VideoManager.getInstance().stop();
        VideoManager.getInstance().release();
        super.onBackPressed();
    }
}
